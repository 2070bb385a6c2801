package com.lannebex.drmagent;

/**
 * A domain the device has joined, as the native layer reports it.
 */
public class DomainInformation {
}
