// Stand-in for React Native's LifecycleState: not the real library.
package com.facebook.react.common

enum class LifecycleState { BEFORE_CREATE, BEFORE_RESUME, RESUMED }
