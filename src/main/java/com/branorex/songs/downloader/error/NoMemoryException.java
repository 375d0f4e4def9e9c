/*
 * A DownloadException subtype carrying only a message, so callers can handle it separately.
 */
package com.branorex.songs.downloader.error;

public class NoMemoryException extends DownloadException 
{
    private static final long serialVersionUID = 1L;

    public NoMemoryException(String detailMessage)
    {
        super(detailMessage);
    }
}
