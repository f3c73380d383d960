/*
 * Builds a native ad card by inflating a layout looked up by name, or the built-in layout when
 * that lookup throws, then binding ADMetaData fields into its title, description, button, platform
 * and image views. Callers first call attachTo, which places the view in a container and stores
 * the metadata and parent, and then call bindData to fill the views and report the display through
 * handleView. A touch listener records press and release coordinates and forwards them with a
 * click to the same metadata. The close button hides the parent container remembered by attachTo.
 */
package app.ui.nativead;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.Logger;
import app.util.ResourceUtils;

import com.pt.leo.R;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.xiaomi.polymer.ad.ADTool;

import java.util.List;

/**
 * 原生广告自定义样式
 */
public class NativeAdView extends RelativeLayout{

	public NativeAdView(Context context) {
		this(context,null);
	}
	public NativeAdView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}
	public NativeAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public NativeAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Each view field is null when the inflated layout has no view with that id name, so a custom
	 * layout must reuse the same id names.
	 */
	public TextView titleView;
	public TextView descView;
	public TextView platformView;
	/**
	 * 下载、浏览等字样
	 */
	public TextView downloadView;
	public ImageView imageView,closeView,image1View,image2View,image3View;
	
	/**
	 * Set by attachTo; the touch handler tolerates null, but bindData dereferences it without a
	 * check.
	 */
	public ADMetaData metaData;
	public Context context;
	/**
	 * View-local pixel coordinates, truncated to int, from the last ACTION_DOWN and ACTION_UP,
	 * passed to setClickPosition.
	 */
	public int downX;
	public int downY;
	public int upX;
	public int upY;
	
	public View adView;
	public ViewGroup parentView;
	
	private void init(Context context){
		this.context = context;
		try {
			// Since the root is this view, inflate returns the root, so adView stays null only
			// when resolving or inflating the layout throws.
			adView = inflate(context, ResourceUtils.getLayoutId(context, "sdk_widget_layout_native_ad_view"), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (null == adView) {
			// 内置的默认布局
			adView = inflate(context, R.layout.sdk_widget_layout_native_ad_view, this);
			Logger.info("NativeAdView未检测到自定义布局文件，使用默认布局！");
		} else {
			Logger.info("NativeAdView检测到自定义布局文件，使用自定义布局！");
		}
		
		// Ids are resolved by name at runtime rather than through R.id, so the same lookup works
		// for the custom and the built-in layout.
		titleView = (TextView) findViewById(ResourceUtils.getViewId(NativeAdView.this.context, "sdk_ad_app_title"));
		descView = (TextView) findViewById(ResourceUtils.getViewId(NativeAdView.this.context, "sdk_ad_app_desc"));
		platformView = (TextView) findViewById(ResourceUtils.getViewId(NativeAdView.this.context, "sdk_ad_platform"));
		downloadView = (TextView) findViewById(ResourceUtils.getViewId(NativeAdView.this.context, "sdk_ad_app_download"));
		closeView = (ImageView) findViewById(ResourceUtils.getViewId(NativeAdView.this.context, "sdk_ad_close"));
		imageView = (ImageView) findViewById(ResourceUtils.getViewId(NativeAdView.this.context, "sdk_ad_image"));
		
		image1View = (ImageView) findViewById(ResourceUtils.getViewId(NativeAdView.this.context, "sdk_ad_image_1"));
		image2View = (ImageView) findViewById(ResourceUtils.getViewId(NativeAdView.this.context, "sdk_ad_image_2"));
		image3View = (ImageView) findViewById(ResourceUtils.getViewId(NativeAdView.this.context, "sdk_ad_image_3"));
		
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		            case MotionEvent.ACTION_DOWN:
		            	downX = (int) event.getX();
		            	downY = (int) event.getY();
		            	break;
		            case MotionEvent.ACTION_UP:
		            	upX = (int) event.getX();
		            	upY = (int) event.getY();
		            	
		            	// performClick keeps click listeners and accessibility working, because
		            	// this listener consumes every event.
		            	v.performClick();
		            	
		            	Logger.debug("onTouch:mDownX=" + downX + ",mDownY=" + downY + ",mUpX=" + upX + ",mUpY=" + upY);
		            	
		            	// Position and clicked view are set before handleClick so the click is
		            	// reported with the coordinates and button already recorded.
		            	if (null != metaData) {
		            		metaData.setClickPosition(downX, downY, upX, upY);
		            		if(downloadView!=null)
		            			metaData.setClickView(NativeAdView.this, downloadView);
			            	metaData.handleClick(NativeAdView.this);
		            	}
		                break;
		        }
				// Returning true for every action keeps the DOWN/UP pair arriving here, so the
				// saved coordinates come from one gesture.
				return true;
			}
		});
		
		if (null != closeView) {
			closeView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Hides the whole container from attachTo, not just this view; before attachTo
					// runs, parentView is null and the tap does nothing.
					if (null != parentView) {
						parentView.setVisibility(GONE);
					}
				}
			});
		}
	}
	
	public void bindData(){
		// image1View is first loaded with the single image URL; with an image group it is loaded
		// again with the group's first entry.
		if(!TextUtils.isEmpty(metaData.getImgUrl())){
			ADTool.getADTool().getManager().loadImage(image1View, metaData.getImgUrl());
		}
		
		List<String> picList = metaData.getImgUrls();
		int ps = 0;// picList 的长度
		boolean useIcon = true;
		// Example: three URLs give ps = 3, so the icon is hidden and all three slots load; an
		// empty or one-item list keeps useIcon true.
		if(picList != null && !picList.isEmpty() && (ps = picList.size()) >= 2)//有两张及以上图片时使用图片组
			useIcon = false;
		if(useIcon){//使用icon
			if(imageView != null){
				imageView.setVisibility(View.VISIBLE);
				ADTool.getADTool().getManager().loadImage(imageView, metaData.getImgUrl());
			}
		}else{//有图片组的话默认使用这个
			imageView.setVisibility(View.GONE);
			if(1 == ps) {
				ADTool.getADTool().getManager().loadImage(image1View, picList.get(0));
			}else if(2 == ps) {
				ADTool.getADTool().getManager().loadImage(image1View, picList.get(0));
				ADTool.getADTool().getManager().loadImage(image2View, picList.get(1));
			}else if(3 == ps) {
				ADTool.getADTool().getManager().loadImage(image1View, picList.get(0));
				ADTool.getADTool().getManager().loadImage(image2View, picList.get(1));
				ADTool.getADTool().getManager().loadImage(image3View, picList.get(2));
			}
		}
		// Empty title or subtitle leaves the layout's existing text in place instead of clearing
		// it.
		String title = metaData.getTitle();
		String subTitle = metaData.getSubTitle();
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
		if(!TextUtils.isEmpty(subTitle)){
			descView.setText(subTitle);
		}
		if(downloadView!=null){
			try{
				// App ads get the download label, others the browse label; a missing string
				// resource is caught so binding continues.
				String buttonText = metaData.isApp() ? getResources().getString(ResourceUtils.getStringId(context, "sdk_ad_text_download")) : getResources().getString(ResourceUtils.getStringId(context, "sdk_ad_text_browse"));
				downloadView.setText(buttonText);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(platformView!=null){
			try{
				String platform = metaData.getPlatform();
				Drawable drawable = null;
				// Three platform strings map to drawables; any other value leaves drawable null,
				// which clears the left compound drawable.
				if(TextUtils.equals("baidu", platform)) {
					drawable = getResources().getDrawable(ResourceUtils.getDrawableId(context, "sdk_ad_platform_baidu"));
				}else if(TextUtils.equals("ylh", platform)) {
					drawable = getResources().getDrawable(ResourceUtils.getDrawableId(context, "sdk_ad_platform_gdt"));
				}
				else if(TextUtils.equals("csj", platform)) {
					drawable = getResources().getDrawable(ResourceUtils.getDrawableId(context, "sdk_ad_platform_csj"));
				}
				if (drawable != null) {
					// setCompoundDrawables draws using the drawable's bounds, so they are set to
					// its minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				}
				platformView.setCompoundDrawables(drawable, null, null, null);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Reported last, after all views are populated.
		metaData.handleView(this);
	}
    
    public void attachTo(ViewGroup parentContainer,ADMetaData metaData){
    	// Any earlier children, such as a previous ad, are removed so the container holds only
    	// this view.
    	if (parentContainer.getChildCount() > 0) {
			parentContainer.removeAllViews();
		}
		parentContainer.addView(this);
		this.metaData = metaData;
		// 8 is View.GONE; a container hidden by the close button or by the caller is shown again
		// for the new ad.
		if (8 == parentContainer.getVisibility()) {
			parentContainer.setVisibility(VISIBLE);
		}
		this.parentView = parentContainer;
    }

}
