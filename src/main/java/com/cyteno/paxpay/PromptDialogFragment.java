package com.cyteno.paxpay;

import android.app.DialogFragment;

/**
 * The prompt that PaxpayModule.prompt shows; it adds nothing to DialogFragment.
 */
public class PromptDialogFragment extends DialogFragment {
}
