// Stand-in for appcompat's AppCompatDelegateImpl status-guard state: not the real library.
package decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class WindowDecorDelegate {
    public View barView;
    public Rect tempRect1, tempRect2;
    public ViewGroup contentRoot;
    public Context context;
    public View statusGuard;
    public boolean overlayMode;

    public WindowDecorDelegate(Context context, ViewGroup contentRoot) {
        this.context = context;
        this.contentRoot = contentRoot;
    }
}
