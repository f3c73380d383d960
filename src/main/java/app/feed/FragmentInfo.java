/*
 * Describes one tab page by its tag, fragment class, arguments and display text, with a fragment
 * slot filled in elsewhere. createFragmentInfos turns feed tab configs into these descriptions by
 * picking a factory for each config from a registry.
 */
package app.feed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.feed.tab.registry.TabFactory;
import app.feed.tab.registry.TabFactoryRegistry;

import com.pt.leo.ui.data.FeedTabConfig;

import java.util.ArrayList;
import java.util.List;

public final class FragmentInfo {

  public final @NonNull
  String tag;

  public final @Nullable
  Bundle args;

  public final @NonNull
  Class<?> fragmentClass;

  /**
   * Left null by every constructor.
   */
  public Fragment fragment;

  public String title;

  public String subtitle;

  /**
   * Chains to the three-argument constructor and then sets title; the five-argument form chains
   * here and adds subtitle.
   */
  public FragmentInfo(@NonNull String tag, @NonNull Class<?> clss, @Nullable Bundle args,
      String title) {
    this(tag, clss, args);
    this.title = title;
  }

  public FragmentInfo(@NonNull String tag, @NonNull Class<?> clss, @Nullable Bundle args) {
    this.tag = tag;
    fragmentClass = clss;
    this.args = args;
  }

  public FragmentInfo(@NonNull String tag, @NonNull Class<?> clss, @Nullable Bundle args,
      String title, String subtitle) {
    this(tag, clss, args, title);
    this.subtitle = subtitle;
  }

  @NonNull
  public static List<FragmentInfo> createFragmentInfos(@NonNull List<FeedTabConfig> items,
      TabFactoryRegistry factoryRegistry) {

    List<FragmentInfo> fragmentInfoList = new ArrayList<>();
    for (FeedTabConfig tabConfig : items) {
      // A config whose tag id has no registered factory falls back to the registry's default, so
      // the result has one entry per input config, in input order; an empty list yields an empty
      // list.
      TabFactory factory = factoryRegistry.get(tabConfig.getTagId());
      if (factory == null) {
        factory = factoryRegistry.getDefaultFactory();
      }
      fragmentInfoList.add(factory.create(tabConfig));
    }

    return fragmentInfoList;
  }

  @Override
  public String toString() {
    // subtitle and fragment are not included.
    return "FragmentInfo{" +
        "tag='" + tag + '\'' +
        ", clss=" + fragmentClass +
        ", args=" + args +
        ", title='" + title + '\'' +
        '}';
  }
}
