/*
 * Holds a remote reply as strings read from a JSON object. Status "99" marks an error, set when
 * requested or when parsing fails.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

import org.json.JSONObject;

public class ServiceResponse {
    public String Status = "";
    public String Message = "";
    public String Data = "";
    public String LocalData = "";

    public ServiceResponse(Boolean isError) {
        Status = "";
        Data = "";
        Message = "";

        if (isError)
            Status = "99";
    }

    public ServiceResponse(String JsonResult) {

        // getString throws when any key is missing, so a partial reply also becomes an error with
        // all three fields reset.
        try {
            JSONObject jObject = new JSONObject(JsonResult);
            Status = jObject.getString("ResponseStatus");
            Data = jObject.getString("JSonData");
            Message = jObject.getString("ResponseMessage");

        } catch (Exception ex) {
            Status = "99";
            Data = "";
            Message = "";
        }
    }
}
