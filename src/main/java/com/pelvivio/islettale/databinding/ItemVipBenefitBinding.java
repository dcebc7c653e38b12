/*
 * Binds an item_vip_benefit layout, whose root is a LinearLayout, to four TextViews beneath it.
 * The inflate overloads inflate the layout without attaching, add it to the parent when asked, and
 * then delegate to bind. bind finds each id under the root in a fixed order and constructs the
 * binding only when all four are present. Every field is therefore non-null once an instance
 * exists, and the first absent id is reported by resource name in a NullPointerException.
 */
package com.pelvivio.islettale.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvivio.islettale.R;

public final class ItemVipBenefitBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBenefitName;

    @NonNull
    public final TextView tvNewTag;

    @NonNull
    public final TextView tvNormalValue;

    @NonNull
    public final TextView tvVipValue;

    private ItemVipBenefitBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBenefitName,
            @NonNull TextView tvNewTag, @NonNull TextView tvNormalValue, @NonNull TextView tvVipValue) {
        this.rootView = rootView;
        this.tvBenefitName = tvBenefitName;
        this.tvNewTag = tvNewTag;
        this.tvNormalValue = tvNormalValue;
        this.tvVipValue = tvVipValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipBenefitBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching: the root's layout attributes take effect only once a
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipBenefitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with false lets the inflater build LayoutParams for it while still
        // returning the layout root itself for bind.
        View root = inflater.inflate(R.layout.item_vip_benefit, parent, false);
        // true with a null parent throws at addView; because the view is added before bind, a
        // later failure in bind leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipBenefitBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Checked first, so when several ids are missing the message names the earliest absent
            // one in this sequence, for example tv_benefit_name before tv_new_tag.
            id = R.id.tv_benefit_name;
            TextView tvBenefitName = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitName == null) {
                break missingId;
            }

            id = R.id.tv_new_tag;
            TextView tvNewTag = ViewBindings.findChildViewById(rootView, id);
            if (tvNewTag == null) {
                break missingId;
            }

            id = R.id.tv_normal_value;
            TextView tvNormalValue = ViewBindings.findChildViewById(rootView, id);
            if (tvNormalValue == null) {
                break missingId;
            }

            id = R.id.tv_vip_value;
            TextView tvVipValue = ViewBindings.findChildViewById(rootView, id);
            if (tvVipValue == null) {
                break missingId;
            }

            // ClassCastException if the root is not a LinearLayout, raised only after all four
            // lookups have succeeded.
            return new ItemVipBenefitBinding((LinearLayout) rootView, tvBenefitName, tvNewTag, tvNormalValue,
                    tvVipValue);
        }
        // id holds the value set just before the break, the one lookup that came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
