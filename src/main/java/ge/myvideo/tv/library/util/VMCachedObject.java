/*
 * Holds one cached response with its key hash and an absolute expiry in server milliseconds, fixed
 * at construction as now plus ttl seconds.
 */
package ge.myvideo.tv.library.util;

import ge.myvideo.tv.library.helpers.TimeHelper;

class VMCachedObject {

    public int ttl;
    public int hashTag;
    public Object json;
    public long expireTime;

    public VMCachedObject(int hashTag, Object object, int ttl) {
        this.ttl = ttl;
        this.hashTag = hashTag;
        this.json = object;
        expireTime = TimeHelper.getServerTime().getTime() + this.ttl * 1000;
    }
}
