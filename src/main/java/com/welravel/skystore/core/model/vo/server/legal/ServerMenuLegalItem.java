package com.welravel.skystore.core.model.vo.server.legal;

import com.welravel.skystore.core.model.vo.server.faq.ServerStructuredContent;

/**
 * A legal text (terms, privacy, cookies), a structured text.
 */
public class ServerMenuLegalItem extends ServerStructuredContent {
}
