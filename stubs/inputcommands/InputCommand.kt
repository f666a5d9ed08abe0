// Stand-in for Compose's TextInputServiceAndroid commands: not the real library.
package inputcommands

enum class InputCommand { StartInput, StopInput, ShowKeyboard, HideKeyboard }
