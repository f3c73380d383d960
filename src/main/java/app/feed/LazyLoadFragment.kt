package app.feed

import com.pt.leo.ui.loader.RecyclerListLoaderFragment

abstract class LazyLoadFragment : RecyclerListLoaderFragment() {
    private var loaded = false

    protected abstract fun loadData2()

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
    }

    // Loads data once, on the first resume while the fragment is visible
    override fun onResume() {
        super.onResume()
        if (!loaded && !isHidden) {
            loadData2()
            loaded = true
        }
    }

    fun isLoaded(): Boolean {
        return loaded
    }
}
