/*
 * Turns profile entries of a multitype list into rows that show an avatar, a nickname and a sex
 * icon, and each row opens that user's profile when tapped. The binder inflates whatever layout id
 * it was given, so that layout must contain user_image, user_name and user_sex, which Butter Knife
 * binds in the holder constructor. onBindViewHolder casts the item's entity data to ProfileInfo
 * and hands it to the holder's bind.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.ui.data.UIItem;

import com.drakeet.multitype.ItemViewBinder;

public class FollowAndFansListBinder extends ItemViewBinder<UIItem, FollowAndFansListBinder.FollowAndFansVH> {

    private LifecycleOwner lifecycleOwner;
    /**
     * Layout resource inflated for every row, chosen by the caller rather than fixed here.
     */
    private int mResId;
    public FollowAndFansListBinder(LifecycleOwner lifecycleOwner,int res){
        this.lifecycleOwner=lifecycleOwner;
        this.mResId=res;
    }
    @NonNull
    @Override
    public FollowAndFansVH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View root = inflater.inflate(mResId,viewGroup, false);
        return new FollowAndFansVH(root);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowAndFansVH holder, @NonNull UIItem item) {
        // Expects every UIItem routed to this binder to carry a ProfileInfo; any other payload
        // throws ClassCastException.
        holder.bind((ProfileInfo)item.entityData.data,lifecycleOwner);
    }

    public static class FollowAndFansVH extends RecyclerView.ViewHolder{
        @BindView(R.id.user_image)
        SimpleDraweeView userImage;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_sex)
        ImageView sexImage;

        /**
         * Context of the inflated row, cached for the resource lookups in showSex.
         */
        Context mContext;

        public FollowAndFansVH(@NonNull View itemView) {
            super(itemView);
            mContext=itemView.getContext();
            // Fills the @BindView fields; it must run in the constructor, before bind dereferences
            // them.
            ButterKnife.bind(this,itemView);
        }

        public void bind(ProfileInfo userInfo,LifecycleOwner owner){
            userImage.setImageURI(userInfo.headUrl);
            userName.setText(userInfo.getNickname());
            showSex(sexImage,userInfo.getSex());
            // The listener is replaced on every bind, so a recycled row opens the profile of the
            // user it currently shows, captured as userInfo.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.startUserInfoActivity(itemView.getContext(),userInfo.userId);
                }
            });
        }
        /**
         * Codes outside 1 to 3 set no drawable, so the view keeps whatever image it last showed.
         */
        private void showSex(ImageView sexImage,int sex){
            if(sex==1){
                sexImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_male));
            }else if(sex==2){
                sexImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_male));
            }else if(sex==3){
                sexImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_female));
            }
        }
    }
}
