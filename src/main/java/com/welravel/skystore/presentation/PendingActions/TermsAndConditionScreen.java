/*
 * Shows a terms and conditions page built from a structured content DTO, with an HTML body whose
 * links can be tapped, and lets the user agree or cancel through the dispatcher. Agreeing shows a
 * progress view, looks up the accept link among the pending actions model's links and passes that
 * Optional to the dispatcher. saveScreenState writes both objects into the bundle and the Bundle
 * constructor, used by CREATOR, reads them back under the same keys.
 */
package com.welravel.skystore.presentation.PendingActions;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.PendingActionsModel;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.platform.content.StructuredContent;
import com.welravel.skystore.models.platform.content.StructuredContentDto;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.optional.Optional;

import lua.StringLookup;

public class TermsAndConditionScreen extends ScreenController<CTAHandler.Dispatcher> {

    private static final String STRUCTURED_CONTENT_DTO_KEY = null;
    private static final String PENDING_ACTIONS_MODEL = null;

    static {
        // Runs once when the class is loaded, before CREATOR or any lookup below is used.
        StringLookup.initStatics(TermsAndConditionScreen.class, 651);
    }

    public static final Creator<TermsAndConditionScreen> CREATOR = TermsAndConditionScreen::new;

    private StructuredContentDto structuredContentDto;
    private PendingActionsModel pendingActionsModel;

    private TermsAndConditionScreen(Bundle savedState) {
        // This key and the one in saveScreenState come from the same lookup call, so save and
        // restore must keep using the same argument.
        structuredContentDto = savedState.getParcelable(StringLookup.lookup(1395));
        pendingActionsModel = savedState.getParcelable("TermsAndConditionScreen.PendingActionsModel");
    }

    public TermsAndConditionScreen(StructuredContentDto structuredContentDto,
                                   PendingActionsModel pendingActionsModel) {
        this.structuredContentDto = structuredContentDto;
        this.pendingActionsModel = pendingActionsModel;
    }


    @Override
    public void onShow(PageController controller) {
        controller.setContentView(R.layout.pending_actions_terms_and_conditions);
        // Requires structuredContentDto to be non-null, since its content is read before any view
        // is set up.
        StructuredContent content = structuredContentDto.getContent();

        final View spinner = controller.findViewById(R.id.tnc_spinner);
        // The progress view starts hidden each time the page is shown and only appears after agree
        // is tapped.
        spinner.setVisibility(View.GONE);
        View cancelButton = controller.findViewById(R.id.tnc_btn_cancel);
        cancelButton.setOnClickListener(v -> ctaDispatcher.fireOnCancelTermsAndConditions());

        controller.findViewById(R.id.tnc_btn_agree).setOnClickListener(v -> {
            spinner.setVisibility(View.VISIBLE);
            // The Optional is empty when no link has this rel type, and it is handed to the
            // dispatcher as it is.
            Optional<HypermediaLink> link = HypermediaLink.findWithRelType(pendingActionsModel.getLinks(), RelType.acceptTandC);
            ctaDispatcher.fireOnAcceptTermsAndConditions(link);
        });

        TextView title = (TextView) controller.findViewById(R.id.tnc_title);
        title.setText(content.getName());


        TextView summary = (TextView) controller.findViewById(R.id.tnc_body);
        summary.setText(Html.fromHtml(content.getValue()));
        // Without LinkMovementMethod the links parsed by Html.fromHtml would show but not respond
        // to taps.
        summary.setMovementMethod(LinkMovementMethod.getInstance());

        RelativeLayout tncLayout = (RelativeLayout) controller.findViewById(R.id.tnc_content);
        // The content container is revealed only after the title and body are filled in.
        tncLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void saveScreenState(Bundle outState) {
        outState.putParcelable(StringLookup.lookup(1395), structuredContentDto);
        outState.putParcelable("TermsAndConditionScreen.PendingActionsModel", pendingActionsModel);
    }
}
