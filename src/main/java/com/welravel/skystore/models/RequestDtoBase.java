package com.welravel.skystore.models;

/**
 * Base of the bodies sent to the platform; subclasses hold the fields that are serialised.
 */
public abstract class RequestDtoBase {
}
