/*
 * Declares the server endpoints as relative paths, which the proxy built in DaltetoClient.getApi
 * resolves against the base URL. The publickey path segment is the modulus.exponent string from
 * getPublicKeyEncoded, and POST bodies come from buildTextBody. The callbacks treat a String reply
 * as success only when it reads "true".
 */
package app.dalteto.api;

import com.tormetra.android.dalteto.admin.server.dto.Versions;

import calls.ApiCall;

import http.BodyParam;
import http.GetRequest;
import http.PathParam;
import http.PostRequest;

import net.RequestBody;
import net.ResponseBody;

public interface DaltetoApi {

    @GetRequest("versions")
    ApiCall<Versions> getVersions();

    @PostRequest("dalteto/download/{publickey}/dalteto.apk")
    ApiCall<ResponseBody> downloadApk(@PathParam("publickey") String publickey, @BodyParam RequestBody body);

    @PostRequest("dalteto/checksum/{publickey}/{checksum}")
    ApiCall<String> checkDaltetoChecksum(@PathParam("publickey") String publickey, @PathParam("checksum") String checksum, @BodyParam RequestBody body);

    @PostRequest("wiegenadmin/checksum/{publickey}/{checksum}")
    ApiCall<String> checkAdminChecksum(@PathParam("publickey") String publickey, @PathParam("checksum") String checksum, @BodyParam RequestBody body);

    @PostRequest("protocol/{publickey}")
    ApiCall<String> sendProtocol(@PathParam("publickey") String publickey, @BodyParam RequestBody body);

}
