/*
 * Turns a layout id and its inflated root view into a data binding. getDataBinder first checks
 * that the view's tag belongs to the requested layout. It then picks the binding class by tag,
 * while getLayoutId answers the reverse lookup from tag to id. Two layouts have qualified
 * variants: their tags map to the same id but select different binding classes.
 */
package com.welravel.skystore.core;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.app.databinding.TestActivityLayoutBindingImpl;
import com.welravel.skystore.core.databinding.ActivityTermsAndConditionsBindingImpl;
import com.welravel.skystore.core.databinding.AssetOfferNarrativeBindingImpl;
import com.welravel.skystore.core.databinding.PdpEntitlementCtaViewBindingImpl;
import com.welravel.skystore.core.databinding.PdpEntitlementCtaViewBindingLandImpl;
import com.welravel.skystore.core.databinding.PdpStickyHeaderViewBindingImpl;
import com.welravel.skystore.core.databinding.PdpStickyToolbarViewBindingImpl;
import com.welravel.skystore.core.databinding.PreOrderViewBindingImpl;
import com.welravel.skystore.core.databinding.SkyGenericDialogBindingImpl;
import com.welravel.skystore.core.databinding.ViewContentErrorBindingImpl;
import com.welravel.skystore.core.databinding.ViewOfferEntryBindingImpl;
import com.welravel.skystore.core.databinding.ViewOfferGroupBindingImpl;
import com.welravel.skystore.core.databinding.ViewOfferGroupBindingSw600dpImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the data binding layouts of the app to their bindings: the root's tag
 * ("layout[-qualifier]/name_0") picks the configuration's binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keyed by tag. pdp_entitlement_cta_view and view_offer_group each appear twice with the same
     * id, once for each qualifier, so ids repeat, and only the direction from tag to id is
     * one-to-one.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        LAYOUT_IDS.put("layout/test_activity_layout_0", R.layout.test_activity_layout);
        LAYOUT_IDS.put("layout/activity_terms_and_conditions_0", R.layout.activity_terms_and_conditions);
        LAYOUT_IDS.put("layout/asset_offer_narrative_0", R.layout.asset_offer_narrative);
        LAYOUT_IDS.put("layout/pdp_entitlement_cta_view_0", R.layout.pdp_entitlement_cta_view);
        // Landscape variant: same id as the line above, but getDataBinder gives it its own binding
        // class.
        LAYOUT_IDS.put("layout-land/pdp_entitlement_cta_view_0", R.layout.pdp_entitlement_cta_view);
        LAYOUT_IDS.put("layout/pdp_sticky_header_view_0", R.layout.pdp_sticky_header_view);
        LAYOUT_IDS.put("layout/pdp_sticky_toolbar_view_0", R.layout.pdp_sticky_toolbar_view);
        LAYOUT_IDS.put("layout/pre_order_view_0", R.layout.pre_order_view);
        LAYOUT_IDS.put("layout/sky_generic_dialog_0", R.layout.sky_generic_dialog);
        LAYOUT_IDS.put("layout/view_content_error_0", R.layout.view_content_error);
        LAYOUT_IDS.put("layout/view_offer_entry_0", R.layout.view_offer_entry);
        LAYOUT_IDS.put("layout/view_offer_group_0", R.layout.view_offer_group);
        LAYOUT_IDS.put("layout-sw600dp/view_offer_group_0", R.layout.view_offer_group);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Rejects a tag that is absent or that names a different layout. For example, the tag
        // "layout-land/pdp_entitlement_cta_view_0" with R.layout.pdp_entitlement_cta_view passes,
        // but the same tag with R.layout.pre_order_view fails. A view with no tag fails too,
        // because containsKey(null) is false for these String keys.
        if (!LAYOUT_IDS.containsKey(tag) || LAYOUT_IDS.get(tag) != layoutId) {
            // A layout this mapper knows, paired with a wrong tag, is an error. An id it does not
            // list returns null instead, meaning this mapper has no binding for it.
            if (LAYOUT_IDS.containsValue(layoutId)) {
                throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId)
                        + " is invalid. Received: " + tag);
            }
            return null;
        }
        // The cast cannot fail here: every key is a String, and the tag matched one of them.
        switch ((String) tag) {
            case "layout/test_activity_layout_0":
                return new TestActivityLayoutBindingImpl(component, view);
            case "layout/activity_terms_and_conditions_0":
                return new ActivityTermsAndConditionsBindingImpl(component, view);
            case "layout/asset_offer_narrative_0":
                return new AssetOfferNarrativeBindingImpl(component, view);
            case "layout/pdp_entitlement_cta_view_0":
                return new PdpEntitlementCtaViewBindingImpl(component, view);
            case "layout-land/pdp_entitlement_cta_view_0":
                return new PdpEntitlementCtaViewBindingLandImpl(component, view);
            case "layout/pdp_sticky_header_view_0":
                return new PdpStickyHeaderViewBindingImpl(component, view);
            case "layout/pdp_sticky_toolbar_view_0":
                return new PdpStickyToolbarViewBindingImpl(component, view);
            case "layout/pre_order_view_0":
                return new PreOrderViewBindingImpl(component, view);
            case "layout/sky_generic_dialog_0":
                return new SkyGenericDialogBindingImpl(component, view);
            case "layout/view_content_error_0":
                return new ViewContentErrorBindingImpl(component, view);
            case "layout/view_offer_entry_0":
                return new ViewOfferEntryBindingImpl(component, view);
            case "layout/view_offer_group_0":
                return new ViewOfferGroupBindingImpl(component, view);
            // The twelve keys above are each handled by their own case, so only
            // "layout-sw600dp/view_offer_group_0" reaches this branch.
            default:
                return new ViewOfferGroupBindingSw600dpImpl(component, view);
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, the resource id Android uses for "none".
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }
}
