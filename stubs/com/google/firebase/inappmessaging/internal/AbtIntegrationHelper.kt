// Stand-in for Firebase In-App Messaging's A/B Testing integration helper: not the real library.
package com.google.firebase.inappmessaging.internal

import com.google.firebase.abt.FirebaseABTesting

class AbtIntegrationHelper(@JvmField val abTesting: FirebaseABTesting)
