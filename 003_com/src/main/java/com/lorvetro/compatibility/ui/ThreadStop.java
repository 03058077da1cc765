package com.lorvetro.compatibility.ui;

/**
 * Error thrown to stop processing of an event handler and unwind
 * out of the current thread.
 */
public class ThreadStop extends Error
{
}
