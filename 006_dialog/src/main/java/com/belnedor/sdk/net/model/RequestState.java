package com.belnedor.sdk.net.model;

/**
 * The state of a register request (FastRegisterPopup keeps one).
 */
public class RequestState {
}
