/*
 * Starts from the link's href and appends each of its parameters as a query parameter, in the
 * order the map iterates them.
 */
package com.welravel.skystore.core.util;

import android.net.Uri;

import com.welravel.skystore.models.CreditCardDto;
import com.welravel.skystore.models.HypermediaLink;

import java.util.Map;

public class PaymentWrapperEndpoint {

    /**
     * The card setup page: the link of the setup response with its parameters as query
     * parameters.
     */
    public static String getSetupWrapperEndpoint(CreditCardDto creditCardDto) {
        HypermediaLink link = creditCardDto.getContent();
        Uri.Builder builder = Uri.parse(link.getHRef()).buildUpon();
        // If either the parameter set or its value map is missing, the bare href is returned.
        if (link.getParameters() != null && link.getParameters().getValues() != null) {
            for (Map.Entry<String, Object> parameter : link.getParameters().getValues().entrySet()) {
                // String.valueOf turns a null value into the text "null". appendQueryParameter
                // encodes both key and value, so {a=1} adds "?a=1".
                builder.appendQueryParameter(parameter.getKey(), String.valueOf(parameter.getValue()));
            }
        }
        return builder.build().toString();
    }
}
