/*
 * Stand-in for Amazon S3, which can't be had here: org.gaul:s3proxy in-process with a transient (in-memory)
 * blob store, at Constants.AWS_S3_ENDPOINT, checking AWS V4 signatures against AWSManager's keys.
 */
package s3;

import com.garvotec.edumobil.AmazonSns.AWSManager;
import com.garvotec.edumobil.types.Constants;

import org.gaul.s3proxy.BlobStores;
import org.gaul.s3proxy.S3Proxy;
import org.gaul.s3proxy.auth.AuthenticationType;
import org.gaul.s3proxy.blobstore.BlobStore;

import java.net.URI;
import java.util.Properties;

public class S3Stub {

    private static BlobStore blobStore;

    /** Starts the server once for the whole process; its blob store holds the app's bucket. */
    public static synchronized BlobStore start() throws Exception {
        if (blobStore == null) {
            blobStore = BlobStores.create("transient", new Properties());
            // Creating the bucket here means uploads always find it, whereas S3 rejects uploads to
            // a bucket that does not exist.
            blobStore.createContainer(Constants.AWS_S3_BUCKET_NAME);
            S3Proxy proxy = S3Proxy.builder().blobStore(blobStore).endpoint(URI.create(Constants.AWS_S3_ENDPOINT))
                    .awsAuthentication(AuthenticationType.AWS_V4, AWSManager._ACCESS_KEY_ID, AWSManager._SECRET_KEY).build();
            proxy.start();
        }
        return blobStore;
    }
}
