/*
 * Base for dialog fragments that inflate a layout chosen by the subclass, size the window to a
 * fraction of the screen width, and track whether the dialog is shown. onCreateView captures the
 * display metrics that onStart later uses for the window width. onViewCreated runs the subclass
 * hook before the optional enter animation. show() and dismiss() share DIALOG_LOCK to keep isShown
 * in step with the add and dismiss calls, and onDismiss clears the flag for closes that bypass
 * dismiss().
 */
package com.kc.scan.spirit.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {
    val activityClassName = arrayOf("Activity", "FragmentActivity")
    /**
     * Monitor taken by show() and dismiss() around their isShown updates; onDismiss writes isShown
     * without it.
     */
    private val DIALOG_LOCK = Any()
    var mDialogListener: DialogListener? = null
    /**
     * Set after show() commits an add, and cleared when dismiss() succeeds or onDismiss runs;
     * while it is true, show() adds nothing.
     */
    private var isShown = false
    /**
     * This and fragmentMgr are cached by invokeFragmentManagerNoteStateNotSaved; once both are
     * non-null, later calls skip the lookup.
     */
    var noteStateNotSavedMethod: Method? = null
    var fragmentMgr: Any? = null
    var widthScale = 1f
    var width: Int = 0
    /**
     * Set in onCreateView; onStart dereferences it with !! whenever the width scale is non-zero.
     */
    var dm: DisplayMetrics? = null
    /**
     * Assigned only after viewCreated() returns, so code in viewCreated must use its view
     * parameter; reading this earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mRootView: View

    fun setOnDialogListener(dialogListener: DialogListener?) {
        mDialogListener = dialogListener
    }

    /**
     * Tries the runtime class, then each superclass up to but excluding Object, for a declared
     * method of any visibility; returns the first match, or null.
     */
    open fun getDeclaredMethod(`object`: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var classNow: Class<*> = `object`.javaClass
        while (classNow != Any::class.java) {
            try {
                return classNow.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: Exception) {
                classNow = classNow.superclass!!
            }
        }
        return null
    }

    /**
     * Fraction of the display width for the window; 0 means wrap content.
     */
    abstract fun setWidthScale(): Float

    // Looks up "mFragments" on the nearest Activity/FragmentActivity superclass and reflectively calls noteStateNotSaved() on it
    open fun invokeFragmentManagerNoteStateNotSaved() {
        var cls: Class<*>
        // Every exception from the lookup or the reflective call is swallowed, so none reaches
        // onSaveInstanceState.
        try {
            if (noteStateNotSavedMethod == null || fragmentMgr == null) {
                cls = javaClass
                while (true) {
                    cls = cls.superclass!!
                    if (activityClassName[0] == cls.simpleName || activityClassName[1] == cls.simpleName) {
                        break
                    }
                }
                val prepareField = prepareField(cls, "mFragments")
                if (prepareField != null) {
                    fragmentMgr = prepareField.get(this)
                    noteStateNotSavedMethod =
                        if (fragmentMgr != null) getDeclaredMethod(fragmentMgr!!, "noteStateNotSaved") else null
                    if (noteStateNotSavedMethod != null) {
                        noteStateNotSavedMethod!!.invoke(fragmentMgr)
                    }
                }
            } else {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // FEATURE_NO_TITLE must be requested before content is added. dm is assigned either way,
        // since onStart reads it whenever the width scale is non-zero.
        if (!hasTitle() && dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val resources = activity!!.resources
        dm = resources.displayMetrics
        if (getLayoutId() != 0) {
            return inflater.inflate(getLayoutId(), viewGroup, false)
        }
        throw RuntimeException("需要设置布局文件")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        invokeFragmentManagerNoteStateNotSaved()
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
                widthScale = setWidthScale()
                // For example, a 1080 px wide display and a scale of 0.8 give 864 px.
                width =
                    if (widthScale == 0f) ViewGroup.LayoutParams.WRAP_CONTENT else (dm!!.widthPixels * widthScale).toInt()
                val attributes = window.attributes
                attributes.width = width
                window.attributes = attributes
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        viewCreated(view, bundle)
        mRootView = view
        // 0 means no enter animation; any other value is loaded as an animation resource.
        if (animIn() != 0) {
            mRootView.startAnimation(AnimationUtils.loadAnimation(activity, animIn()))
        }
    }

    @Throws(NoSuchFieldException::class)
    open fun prepareField(cls: Class<*>, fieldName: String): Field? {
        var declaredField: Field
        try {
            declaredField = cls.getDeclaredField(fieldName)
            declaredField.isAccessible = true
        } finally {
            cls.superclass
        }
        return declaredField
    }

    abstract fun getLayoutId(): Int
    abstract fun viewCreated(view: View, bundle: Bundle?)

    abstract fun hasTitle(): Boolean
    abstract fun animIn(): Int

    abstract fun animOut(): Int

    abstract fun getX(): Int

    abstract fun getY(): Int

    abstract fun getGravity(): Int

    abstract fun dimAmountIsZero(): Boolean

    abstract override fun isCancelable(): Boolean

    abstract fun dismissDialog()

    /**
     * If dismissAllowingStateLoss throws, isShown stays true.
     */
    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            isShown = try {
                super.dismissAllowingStateLoss()
                false
            } catch (e: Exception) {
                true
            }
        }
    }

    /**
     * A cancelable dialog closed by back or an outside touch does not pass through dismiss(), so
     * isShown is cleared here too and a later show() adds it again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShown = false
    }

    /**
     * Removes any fragment with this fragment's tag and marks the transaction for the back stack,
     * then delegates to show(), which commits its own transactions.
     */
    fun showDialog(fragmentManager: FragmentManager) {
        fragmentManager.beginTransaction().apply {
            fragmentManager.findFragmentByTag(tag)?.let { remove(it) }
            addToBackStack(null)
            show(fragmentManager)
        }

    }

    /**
     * Commits a removal of this fragment. Unless isShown is set, it dismisses the fragment if it
     * is still added, then adds it under the tag "BaseDialogFragment" if not added. isShown
     * becomes true only after that commit call, and any exception resets it to false.
     */
    fun show(
        manager: FragmentManager
    ) {
        setCancelable(isCancelable())
        synchronized(DIALOG_LOCK) {
            manager.beginTransaction().apply {
                this.remove(this@BaseDialogFragment)
                commit()
                if (!isShown) {
                    try {
                        if (this@BaseDialogFragment.isAdded) {
                            dismiss()
                        }
                        if (!this@BaseDialogFragment.isAdded) {
                            manager.beginTransaction().apply {
                                this.add(this@BaseDialogFragment, "BaseDialogFragment")
                                this.commit()
                                isShown = true
                            }
                        }
                    } catch (e: Exception) {
                        isShown = false
                    }
                }
            }
        }
    }

    /**
     * The base class only stores this listener and calls none of these methods.
     */
    interface DialogListener {
        fun onConfirm()

        fun onCancel()

        fun onInputConfirm(vararg str: String?)

        fun onLoadImgSuccess()
    }
}
