package com.findo

import android.app.Activity
import android.os.Bundle

import app.dispatch2.TaskRunnable

import com.android.installreferrer.api.InstallReferrerClient

class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TaskRunnable(this, 16, InstallReferrerClient.newBuilder(this).build()).run()
    }
}
