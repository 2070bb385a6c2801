package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.view.TypefaceModule;
import com.welravel.skystore.core.util.KeyboardManager;

/**
 * The search box of the action bar: a text field, a progress spinner and a close button.
 * Typing reports the text as it changes, the keyboard's search key a new query, a tap on the
 * field a return to it, and back dismisses the suggestions.
 */
public class SkySearchView extends FrameLayout {

    public interface OnQueryTextListener {

        /**
         * A query set with submit.
         */
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        /**
         * The field was tapped.
         */
        boolean onQueryTextSelected();

        /**
         * The user typed the text.
         */
        boolean onQueryTextSetKeyedQuery(String query);

        /**
         * The user asked to search for the text.
         */
        void onNewQuery(String text);
    }

    public interface OnSuggestionListener {

        boolean onDismissSuggestions();
    }

    /**
     * The text field; back while it has focus goes to the suggestion listener.
     */
    public static class SearchAutoComplete extends AppCompatAutoCompleteTextView {

        private SkySearchView searchView;

        public SearchAutoComplete(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (!isInEditMode()) {
                setTypeface(TypefaceModule.skyFont());
            }
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && searchView != null && searchView.onSuggestionListener != null) {
                return searchView.onSuggestionListener.onDismissSuggestions();
            }
            return super.onKeyPreIme(keyCode, event);
        }
    }

    private final SearchAutoComplete queryText;
    private final View progress;
    private final View closeButton;
    private OnQueryTextListener onQueryTextListener;
    private OnSuggestionListener onSuggestionListener;
    /**
     * Set while the text is changed by code, so that the change is not taken as typed.
     */
    private boolean settingQuery;

    public SkySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search_widget, this, true);
        queryText = (SearchAutoComplete) findViewById(R.id.txt_search_auto_complete);
        progress = findViewById(R.id.prg_search);
        closeButton = findViewById(R.id.btn_search_close);
        queryText.searchView = this;
        progress.setVisibility(View.GONE);
        closeButton.setOnClickListener(v -> queryText.setText(""));
        queryText.setOnClickListener(v -> {
            if (onQueryTextListener != null) {
                onQueryTextListener.onQueryTextSelected();
            }
        });
        queryText.setOnEditorActionListener((v, actionId, event) -> {
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (search && onQueryTextListener != null
                    && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                onQueryTextListener.onNewQuery(queryText.getText().toString());
            }
            return search;
        });
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                closeButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (!settingQuery && onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextSetKeyedQuery(s.toString());
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.onQueryTextListener = listener;
    }

    public void setOnSuggestionListener(OnSuggestionListener listener) {
        this.onSuggestionListener = listener;
    }

    public void setOnQueryTextFocusChangeListener(View.OnFocusChangeListener listener) {
        queryText.setOnFocusChangeListener(listener);
    }

    public void setQueryHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    /**
     * Sets the text without taking it as typed; with submit the query listener searches for it.
     */
    public void setQuery(String query, boolean submit) {
        settingQuery = true;
        queryText.setText(query);
        settingQuery = false;
        if (query != null) {
            queryText.setSelection(query.length());
        }
        if (submit && onQueryTextListener != null) {
            onQueryTextListener.onQueryTextSubmit(query);
        }
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Opens the box; with focus it takes the cursor and shows the keyboard.
     */
    public void expandSearchView(boolean focus) {
        setVisibility(View.VISIBLE);
        if (focus && queryText.requestFocus()) {
            InputMethodManager inputMethodManager = getContext().getSystemService(InputMethodManager.class);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(queryText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Empties the box and hides the keyboard.
     */
    public void collapseSearchView() {
        setQuery("", false);
        hideProgress();
        KeyboardManager.hideKeyboard(queryText);
        queryText.clearFocus();
    }
}
