package com.lorvetro.compatibility.ui;

/**
 * Interface to be implemented by not-visual components
 */
public interface INonVisualComponent
{
}
