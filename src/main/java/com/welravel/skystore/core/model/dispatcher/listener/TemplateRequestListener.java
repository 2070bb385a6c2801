package com.welravel.skystore.core.model.dispatcher.listener;

import com.welravel.skystore.core.phenix.model.vo.Template;

/**
 * Told of an updated template, or of a failed update, which carries no error detail.
 */
public interface TemplateRequestListener {

    void onTemplateUpdated(Template template);

    void onTemplateUpdatedError();
}
