package com.cyteno.flutter_pos.syvivia;

/**
 * Holds the fallback prompts of a session; SessionManager only keeps a reference to one.
 */
public class FallbackManager {
}
