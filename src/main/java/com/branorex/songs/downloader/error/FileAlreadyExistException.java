/*
 * A DownloadException subtype with just a message, letting callers catch this case apart.
 */
package com.branorex.songs.downloader.error;

public class FileAlreadyExistException extends DownloadException 
{
    private static final long serialVersionUID = 1L;

    public FileAlreadyExistException(String detailMessage)
    {
        super(detailMessage);
    }
}
