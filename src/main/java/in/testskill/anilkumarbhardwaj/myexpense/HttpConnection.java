/*
 * Sends a JSON string to a remote API controller and wraps the reply text in a ServiceResponse.
 * Each public method builds the URL from a fixed base plus the controller name and hands it to its
 * private partner. The partner encrypts the JSON into a request header named payload, issues a
 * POST and reads the reply. The two pairs differ only in host and in which EncryptionHelper method
 * encrypts. No state is kept between calls; each call opens its own connection and disconnects it.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {
    public ServiceResponse GetData(String Json,String Controller) {
        ServiceResponse svcResponse = null;
        // The controller name is appended as the last path segment, so "Register" gives
        // .../api/Register.
        String URL = "http://apps-service.example/api/"+Controller;
        String token = "";
        try {
            svcResponse = WebServiceCall(URL,Json,token);
        }
        catch(Exception ex)
        {
            // If the call throws anyway, the result comes from the boolean constructor instead of
            // the string one used for replies.
            svcResponse = new ServiceResponse(true);
        }
        return svcResponse;
    }
    private ServiceResponse WebServiceCall(String serviceURL, String ServiceJsonInput,String Token)
    {
        HttpURLConnection urlConnection = null;
        StringBuffer response = null;
        int responseCode = 0;
        String data = "";
        try{
            URL url = new URL(serviceURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The encrypted text travels only in the payload header; nothing is written to the
            // request body.
            String input = EncryptionHelper.getInstance().encrypt(ServiceJsonInput);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setRequestProperty("Content-Language", "en-US");
            urlConnection.setRequestProperty("payload", input);
            urlConnection.setRequestProperty("token",Token);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // Asking for the status code is what sends the request and waits for the reply.
            responseCode = urlConnection.getResponseCode();
            // Only status 200 has its body read; any other status becomes the literal text
            // "Error".
            if(responseCode == HttpURLConnection.HTTP_OK){
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                response = new StringBuffer();
                // readLine strips line breaks, so a two-line reply "a" and "b" is joined as "ab".
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                data = response.toString();
            }else {
                data = "Error";}
        }
        catch (Exception ex)
        {
            // Any exception here, such as a bad URL, an encryption failure or an I/O error, ends
            // as the text "calling error" rather than propagating.
            data="calling error";
        }
        finally {
            urlConnection.disconnect();}
        // The reply body, "Error" and "calling error" all go through the same string constructor,
        // so a caller tells them apart only by content.
        ServiceResponse svcResponse = new ServiceResponse(data);
        return svcResponse;
    }
    /**
     * Mirrors GetData but targets the other host and its own encryption routine.
     */
    public ServiceResponse GetDataOtherApps(String Json,String Controller) {
        ServiceResponse svcResponse = null;
        String URL = "http://other-service.example/api/"+Controller;
        String token = "";
        try {
            svcResponse = WebServiceCallMyOtherApps(URL,Json,token);
        }
        catch(Exception ex)
        {
            svcResponse = new ServiceResponse(true);
        }
        return svcResponse;
    }
    private ServiceResponse WebServiceCallMyOtherApps(String serviceURL, String ServiceJsonInput,String Token)
    {
        HttpURLConnection urlConnection = null;
        StringBuffer response = null;
        int responseCode = 0;
        String data = "";
        try{
            URL url = new URL(serviceURL);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Besides the host, this encryption call is the only difference from WebServiceCall.
            String input = EncryptionHelper.getInstance().encryptForMyOtherApps(ServiceJsonInput);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.setRequestProperty("Content-Language", "en-US");
            urlConnection.setRequestProperty("payload", input);
            urlConnection.setRequestProperty("token",Token);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            responseCode = urlConnection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK){
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                response = new StringBuffer();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                data = response.toString();
            }else {
                data = "Error";}
        }
        catch (Exception ex)
        {
            data="calling error";
        }
        finally {
            urlConnection.disconnect();}
        ServiceResponse svcResponse = new ServiceResponse(data);
        return svcResponse;
    }
}
