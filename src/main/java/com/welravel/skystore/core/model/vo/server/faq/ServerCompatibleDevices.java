package com.welravel.skystore.core.model.vo.server.faq;

/**
 * The list of HD compatible devices, a structured text.
 */
public class ServerCompatibleDevices extends ServerStructuredContent {
}
