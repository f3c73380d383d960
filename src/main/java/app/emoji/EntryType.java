package app.emoji;

import android.view.View;

/** Where a like button sits; the like feedback animation differs by it. */
public class EntryType {

    public enum Type {
        TYPE_LIST, TYPE_DETAIL, TYPE_VERTICAL
    }

    public static class Helper {
        /** the liked icon pops up and back; bigger in the detail and the vertical video page */
        public static void animateEntry(View view, Type type) {
            if (view == null) return;
            float scale = type == Type.TYPE_LIST ? 1.25f : 1.4f;
            view.animate().cancel();
            view.animate().scaleX(scale).scaleY(scale).setDuration(150)
                    .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150).start())
                    .start();
        }
    }
}
