/*
 * Base of the app's view-binding activities: the subclass builds its binding, which becomes the
 * content view and stays in mViewBinding, then initView runs.
 */
package com.transsion.baseui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    protected lateinit var mViewBinding: VB

    abstract fun getViewBinding(): VB

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = getViewBinding()
        setContentView(mViewBinding.root)
        initView(savedInstanceState)
    }
}
