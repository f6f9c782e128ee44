/* Stand-in for ExoMedia's listener (com.devbrackets.android.exomedia), whose support-library
 * version no registry here serves: called when the media is ready to play. */
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
