package com.lorvetro.compatibility.pnuts;

/**
 * Error thrown by the debugger to end the script being debugged (the user stopped the run). The
 * environments catch it and end the script quietly.
 */
public class DebugExit extends Error
{
}
