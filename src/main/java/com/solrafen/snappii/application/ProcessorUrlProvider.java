package com.solrafen.snappii.application;

/**
 * Supplies the processor URL that the application reads through its app module.
 */
public interface ProcessorUrlProvider {
    String getProcessorUrl();
}
