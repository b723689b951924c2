/*
 * Plain holder for one album's cover uri, name, bucket id and item count.
 */
package gallery.album.model;

import android.net.Uri;

public class MediaItem {
    public Uri coverUri;
    public String albumName;
    public String bucketId;
    public int count;
}
