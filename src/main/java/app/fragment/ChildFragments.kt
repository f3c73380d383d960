package app.fragment

import androidx.fragment.app.Fragment

/** Shows [fragment] in [containerId] of this fragment's view, in place of what was there. */
fun Fragment.addChildFragment(containerId: Int, fragment: Fragment, addToStack: Boolean = true, animated: Boolean = true) {
    val transaction = childFragmentManager.beginTransaction()
    if (animated) {
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
    }
    transaction.replace(containerId, fragment)
    if (addToStack) {
        transaction.addToBackStack(fragment.javaClass.name)
    }
    transaction.commitAllowingStateLoss()
}

/** Whether this fragment's view exists, so children can be put into it. */
fun Fragment.isViewReady(): Boolean = view != null && isAdded
