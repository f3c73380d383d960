/*
 * Replaces the list's adapter with one that shows count placeholder rows while shown, freezing
 * layout if asked. hide puts back the adapter the list held when the screen was built.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the Skeleton library (not served), not the real library: shows {@code count} rows of the
 * placeholder layout in the list until hidden; shimmer and angle are not drawn.
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {
    private final Builder builder;
    private final RecyclerView.Adapter<?> actualAdapter;

    RecyclerViewSkeletonScreen(Builder builder) {
        this.builder = builder;
        this.actualAdapter = builder.recyclerView.getAdapter();
    }

    @Override
    public void show() {
        builder.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = builder.layoutRes != 0
                        ? LayoutInflater.from(parent.getContext()).inflate(builder.layoutRes, parent, false) : new View(parent.getContext());
                // The color here fills each row's background, whereas the library uses it for the
                // shimmer.
                if (builder.colorRes != 0) view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), builder.colorRes));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return builder.count;
            }
        });
        builder.recyclerView.setLayoutFrozen(builder.frozen);
    }

    @Override
    public void hide() {
        builder.recyclerView.setLayoutFrozen(false);
        builder.recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        final RecyclerView recyclerView;
        boolean frozen = true;
        int colorRes;
        int count = 10;
        int layoutRes;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder shimmer(boolean shimmer) { return this; }

        public Builder angle(int angle) { return this; }

        public Builder duration(int duration) { return this; }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
