/*
 * Shows a full-screen update prompt whose message is the content of the update data held by
 * UpdateRepository, with each semicolon turned into a line break. Clicks on the view ids given to
 * the constructor go through onClick to the listener that onCreate installs. The confirm button
 * asks for storage permission and then starts the download through UpdateGuideHelper.tryUpdate,
 * and the close button only dismisses. show and dismiss record in the activity's
 * MainActivityViewModel whether a dialog is showing.
 */
package com.pt.leo.update;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.repository.UpdateRepository;
import app.ui.base.BaseActivity;
import com.pt.leo.ui.fragment.MainActivityViewModel;
import com.pt.leo.util.permission.PermissionUtil;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    public static final String TAG = "UpdateDialog";

    private BaseActivity activity;
    private int layoutResID;//布局文件id
    /**
     * Every id here must exist in the layout given as layoutResID, because onCreate calls
     * findViewById on each one and sets a listener with no null check.
     */
    private int[] listenedItems;//监听的控件id

    private OnCenterItemClickListener listener;//控件点击监听
    private MainActivityViewModel mMainFeedViewModel;

    /**
     * 自定义布局的构造方法
     *
     * @param resLayout
     */
    public UpdateDialog(BaseActivity activity, int resLayout, int[] ids) {
        super(activity, R.style.UpdateDialog);
        this.activity = activity;
        this.layoutResID = resLayout;
        this.listenedItems = ids;
        // The view model is scoped to the activity, so this dialog shares the same
        // MainActivityViewModel instance with anything else that gets it from that activity.
        mMainFeedViewModel = ViewModelProviders.of(activity).get(MainActivityViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        //布局延伸到状态栏下方
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setGravity(Gravity.CENTER);
        setContentView(layoutResID);

        //获得窗体的显示大小
        activity.getWindowManager().getDefaultDisplay();
        //设置dialog的参数
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;//设置全屏
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度设置为全屏
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;//高度设置为全屏
        //将属性设置给窗体
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(true);//点击外部可取消

        for (int id : listenedItems) {
            findViewById(id).setOnClickListener(this);//设置监听
        }

        TextView content = (TextView) findViewById(R.id.updataversion_msg);
        // 控制布局不要被压缩
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before measuring, so the line count is taken once,
                // after the first layout pass; setLines then pins the height to that many lines so
                // later layouts cannot squeeze the text.
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this); // 移除
                int line = content.getLineCount();
                content.setLines(line);
                content.requestLayout();
            }
        });

        // Assumes mUpdateData already holds a value; null or empty content gives an empty message.
        String updateContent = formatUpdateContent(UpdateRepository.getInstance().mUpdateData.getCurrentValue().content);
        Log.d(TAG, "update apk information is " + updateContent);
        content.setText(updateContent);

        // This is set on every onCreate, so any listener set from outside before the dialog is
        // first shown is replaced.
        setOnCenterItemClickListener((dialog, v) -> {
            int viewId = v.getId();
            if (viewId == R.id.dialog_sure) {
                // The download starts only inside the permission callback, but dismiss runs at
                // once whatever the permission outcome.
                PermissionUtil.checkStoragePermission(activity, () -> {
                    UpdateGuideHelper.tryUpdate(activity);
                });
                dismiss();

            } else if (viewId == R.id.update_close_button) {
                dismiss();

            }
        });
    }

    /**
     * 设置监听方法，在第一次创建dialog的时候调用
     *
     * @param listener
     */
    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * 监听的回调接口
     */
    public interface OnCenterItemClickListener {
        void OnCenterItemClick(UpdateDialog dialog, View view);
    }

    @Override
    public void onClick(View v) {
        // listener is set in onCreate, which is also where the click listeners are attached, so a
        // click always finds it set.
        listener.OnCenterItemClick(this, v);
    }

    @Override
    public void show() {
        super.show();
        mMainFeedViewModel.setShowingDialog(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mMainFeedViewModel.setShowingDialog(false);
    }

    // 处理线上格式
    private static String formatUpdateContent(String updateContent) {
        if (TextUtils.isEmpty(updateContent)) {
            return "";
        }
        // Example: "Fix bugs;Faster start" becomes "Fix bugs\nFaster start"; String.split drops
        // trailing empty pieces, so "a;b;" gives two lines and no blank third.
        String[] content = updateContent.split(";");
        StringBuilder formatStr = new StringBuilder();
        for (int i = 0; i < content.length; i++) {
            formatStr.append(content[i]);
            if (i != content.length - 1)
                formatStr.append("\n");
        }
        return formatStr.toString();
    }
}
