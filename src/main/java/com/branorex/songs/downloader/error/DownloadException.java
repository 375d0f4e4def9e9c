package com.branorex.songs.downloader.error;

/**
 * A download that cannot go on; DownloadTask hands it to its listener's errorDownload.
 */
public class DownloadException extends Exception
{
    private static final long serialVersionUID = 1L;

    public DownloadException(String detailMessage)
    {
        super(detailMessage);
    }
}
