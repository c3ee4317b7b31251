// Stand-in for MaterialStyledDialogs (not served by any registry reached here): a dialog with a
// coloured header holding an icon or the title, a description, and positive and negative buttons
// that close it and call their callbacks with the dialog and the action.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence description;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Style style = Style.HEADER_WITH_ICON;
        private int headerColorRes;
        private int iconRes;
        private boolean cancelable = true;
        private MaterialDialog.SingleButtonCallback positive;
        private MaterialDialog.SingleButtonCallback negative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setDescription(int descriptionRes) {
            return setDescription(context.getString(descriptionRes));
        }

        public Builder setPositiveText(int textRes) {
            positiveText = context.getString(textRes);
            return this;
        }

        public Builder setNegativeText(int textRes) {
            negativeText = context.getString(textRes);
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setHeaderColor(int colorRes) {
            headerColorRes = colorRes;
            return this;
        }

        public Builder setIcon(int drawableRes) {
            iconRes = drawableRes;
            return this;
        }

        /**
         * Ignores its argument in this stub, so the icon is never animated, unlike the library,
         * where this flag turns the header icon's animation on or off.
         */
        public Builder withIconAnimation(boolean animate) {
            return this;
        }

        /**
         * Ignores its argument in this stub, so the dialog never animates on showing, unlike the
         * library, where this flag turns that animation on or off.
         */
        public Builder withDialogAnimation(boolean animate) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            positive = callback;
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            negative = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(0xFFFFFFFF);

            LinearLayout header = new LinearLayout(context);
            header.setGravity(Gravity.CENTER);
            header.setPadding(padding, padding * 2, padding, padding * 2);
            if (headerColorRes != 0) {
                header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
            }
            if (style == Style.HEADER_WITH_TITLE) {
                TextView headerTitle = new TextView(context);
                headerTitle.setText(title);
                headerTitle.setTextColor(0xFFFFFFFF);
                headerTitle.setTextSize(20);
                header.addView(headerTitle);
            } else if (iconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                header.addView(icon);
            }
            content.addView(header);

            if (style != Style.HEADER_WITH_TITLE) {
                content.addView(text(title, 18, padding));
            }
            content.addView(text(description, 15, padding));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            addButton(buttons, dialog, negativeText, negative, DialogAction.NEGATIVE);
            addButton(buttons, dialog, positiveText, positive, DialogAction.POSITIVE);
            content.addView(buttons);

            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }

        private TextView text(CharSequence value, int size, int padding) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(size);
            view.setTextColor(0xFF212121);
            view.setPadding(padding, padding, padding, 0);
            return view;
        }

        private void addButton(LinearLayout buttons, MaterialDialog dialog, CharSequence label,
                               MaterialDialog.SingleButtonCallback callback, DialogAction action) {
            if (label == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(label);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClick(dialog, action);
                }
            });
            buttons.addView(button);
        }
    }
}
