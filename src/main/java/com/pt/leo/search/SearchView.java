/*
 * A search bar built from search_view_layout: each constructor reads styled attributes, then
 * inflates the layout, applies text size, colour, hint and background, and wires listeners. The
 * search button stays unclickable and dimmed while the field is empty. A click on it, or Enter
 * while it is clickable, hands the text to the OnSearchListener, clears focus and hides the
 * keyboard. The back icon forwards clicks to the OnBackClickListener; either listener may still be
 * null when events arrive.
 */
package com.pt.leo.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.common.app.listener.OnBackClickListener;
import core.common.app.listener.OnSearchListener;
import app.util.MapUtils;

import com.pt.leo.R;

public class SearchView extends LinearLayout {

  public static final String TAG = "SearchView";

  public EditText searchEditText;
  public TextView searchButton;
  public LinearLayout container;
  public ImageView backView;

  /**
   * Kept because initViews inflates through it, so each constructor assigns it before the other
   * setup calls.
   */
  public Context context;
  /**
   * Held in pixels; initViews applies it with COMPLEX_UNIT_PX so the value is not converted a
   * second time.
   */
  public Float textSize;
  public int textColor;
  public String hint;
  public int backgroundColor;

  public OnBackClickListener onBackClickListener;
  public OnSearchListener onSearchListener;

  public SearchView(Context context) {
    super(context);
    this.context = context;
    // Attributes must be read before setupListeners, because it calls initViews, which applies
    // them to the inflated views.
    readStyledAttributes(context, null);
    setupListeners();
  }

  public SearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    readStyledAttributes(context, attrs);
    setupListeners();
  }

  public SearchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    readStyledAttributes(context, attrs);
    setupListeners();
  }

  public EditText getEditText() {
    return searchEditText;
  }

  private void setupListeners() {
    initViews();
    searchEditText.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of Enter acts, so one press submits once; returning false leaves
        // the event to the field's own handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
          // While the field is empty the text watcher keeps the button unclickable, so Enter then
          // only hides the keyboard.
          if (getSearchButton() != null && getSearchButton().isClickable()) {
            performSearchClick(SearchView.this, v);
          } else {
            MapUtils.hideKeyboard(getEditTextOf(SearchView.this));
          }
        }
        return false;
      }
    });

    searchEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The search button is only active while there is text to search for
        if (TextUtils.isEmpty(s)) {
          getSearchButton().setTextColor(getResources().getColor(R.color.black_text_disabled));
          getSearchButton().setClickable(false);
        } else {
          getSearchButton().setTextColor(getResources().getColor(R.color.black_text));
          getSearchButton().setClickable(true);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    backView.setOnClickListener(
        v -> {
          if (onBackClickListener != null) {
            onBackClickListener.onBackClick();
          }
        }
    );

    searchButton.setOnClickListener(
        v -> submitSearch(v)
    );

    searchButton.setClickable(false);
  }

  private void readStyledAttributes(Context context, AttributeSet attrs) {
    // Values are read by index within the Search_View styleable; any attribute not given falls
    // back to the default passed here, such as 20sp converted to pixels for the text size.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Search_View);
    textSize = a.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20.0F,
        context.getResources().getDisplayMetrics()));
    textColor = a.getColor(2,
        context.getResources().getColor(R.color.black_text));
    hint = a.getString(3);
    backgroundColor = a.getColor(0,
        context.getResources().getColor(R.color.white));
    // Every value has been copied into fields by now, so the array is not read after recycling.
    a.recycle();
  }

  private void initViews() {
    LayoutInflater.from(context).inflate(R.layout.search_view_layout, this);
    searchEditText = findViewById(R.id.search_et_input);
    searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    searchEditText.setTextColor(textColor);
    searchEditText.setHint(hint);
    searchEditText.requestFocus();
    container = findViewById(R.id.container);
    container.setBackgroundColor(backgroundColor);
    backView = findViewById(R.id.iv_back);
    searchButton = findViewById(R.id.searchButton);
    searchButton.setClickable(false);
  }

  /**
   * Focus and keyboard are dropped even when no listener is set; the text itself stays in the
   * field.
   */
  private void submitSearch(View v) {
    if (onSearchListener != null) {
      onSearchListener.onSearch(searchEditText.getText().toString());
    }
    searchEditText.clearFocus();
    MapUtils.hideKeyboard(searchEditText);
  }

  private TextView getSearchButton() {
    return searchButton;
  }

  private static void performSearchClick(SearchView searchView, View v) {
    searchView.submitSearch(v);
  }

  private static EditText getEditTextOf(SearchView searchView) {
    return searchView.searchEditText;
  }

  public void setOnClickBack(OnBackClickListener onClickBack) {
    this.onBackClickListener = onClickBack;
  }

  public void setOnClickSearch(OnSearchListener onClickSearch) {
    this.onSearchListener = onClickSearch;
  }
}
