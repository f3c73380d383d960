package com.quarivik.adkit.basics.data;

/** One loaded native ad: its texts and pictures. */
public class ADMetaData {
    public String title;
    public String subTitle;
    public String logoUrl;
    public String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
