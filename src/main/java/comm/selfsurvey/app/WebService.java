/*
 * Sends one SOAP 1.1 call to the survey web service and returns the reply as text. `invokeWS`
 * builds a request named after `methodName`, attaches string parameters chosen by that name, and
 * wraps it in an envelope set for .NET services. It posts the envelope over HTTP and reads back a
 * single primitive result. Any exception along the way becomes the string "Failure", so callers
 * can tell error from success only by the returned text.
 */
package comm.selfsurvey.app;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {
    /**
     * Used as the namespace of every request element, whatever method is called.
     */
    private static String NAMESPACE = "http://tempuri.org/"; // will be different for every web service
    /**
     * Default endpoint, which the `selfsurvey.service.url` system property replaces when it is
     * set.
     */
    private static String URL = "https://survey-service.example/WebApp/SelfSurveyService.asmx"; // will be different for every web service
    /**
     * The action header is this prefix followed by the method name, so calling "RegisterUser"
     * sends this value with "RegisterUser" appended.
     */
    private static String SOAP_ACTION = "http://tempuri.org/"; //will be different will be different for every web service and method
    

    /**
     * The values are positional and their meaning depends on `methodName`. RegisterUser reads
     * `value1` to `value3`, PolicyUpdate reads `value1`, UpdateVehicleDetails reads `value1` and
     * `value2`, and UpdateUserDetails reads all eight. Unread values are ignored, and any other
     * name sends a request with no parameters.
     */
    public static String invokeWS(String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String methodName){
        String resTxt = null;
         
        // Create request
        try{
        SoapObject request = new SoapObject(NAMESPACE, methodName);

        if(methodName == "RegisterUser"){
            PropertyInfo servicePi = new PropertyInfo();
            // Parameter names must match what the service expects: the device ID as IMEIVal, then
            // Lat and Long.
            servicePi.setName("IMEIVal");
            servicePi.setValue(value1);
            servicePi.setType(String.class);
            request.addProperty(servicePi);
            
            PropertyInfo serviceLat = new PropertyInfo();
            serviceLat.setName("Lat");
            serviceLat.setValue(value2);
            serviceLat.setType(String.class);
            request.addProperty(serviceLat);
            
            PropertyInfo serviceLong = new PropertyInfo();
            serviceLong.setName("Long");
            serviceLong.setValue(value3);
            serviceLong.setType(String.class);
            request.addProperty(serviceLong);
        }else if(methodName == "PolicyUpdate"){
        	PropertyInfo servicePi = new PropertyInfo();
            servicePi.setName("IMEIVal");
            servicePi.setValue(value1);
            servicePi.setType(String.class);
            request.addProperty(servicePi);
        }else if( methodName == "UpdateVehicleDetails"){
            PropertyInfo servicePiKey = new PropertyInfo();
            PropertyInfo servicePiData = new PropertyInfo();
            
            // Key identifies the record, and Data carries the vehicle details as a single string
            // prepared by the caller.
            servicePiKey.setName("Key");
            servicePiKey.setValue(value1);
            servicePiKey.setType(String.class);
            request.addProperty(servicePiKey);
            
            servicePiData.setName("Data");
            servicePiData.setValue(value2);
            servicePiData.setType(String.class);
            request.addProperty(servicePiData);
        }else if(methodName == "UpdateUserDetails"){
        	 PropertyInfo servicePiKey = new PropertyInfo();
             PropertyInfo servicePiUserName = new PropertyInfo();
             PropertyInfo servicePiCountry = new PropertyInfo();
             PropertyInfo servicePiState = new PropertyInfo();
             PropertyInfo servicePiCity = new PropertyInfo();
             PropertyInfo servicePiMobileNo = new PropertyInfo();
             PropertyInfo servicePiEmail = new PropertyInfo();
             PropertyInfo servicePiAddress = new PropertyInfo();
             
             // Properties go out in the order they are added, not the order they were declared.
             // That order is Key, UserName, State, City, MobileNumber, Email, Address and then
             // Country from `value8`.
             servicePiKey.setName("Key");
             servicePiKey.setValue(value1);
             servicePiKey.setType(String.class);
             request.addProperty(servicePiKey);
             
             servicePiUserName.setName("UserName");
             servicePiUserName.setValue(value2);
             servicePiUserName.setType(String.class);
             request.addProperty(servicePiUserName);
             
             servicePiState.setName("State");
             servicePiState.setValue(value3);
             servicePiState.setType(String.class);
             request.addProperty(servicePiState);

             servicePiCity.setName("City");
             servicePiCity.setValue(value4);
             servicePiCity.setType(String.class);
             request.addProperty(servicePiCity);

             servicePiMobileNo.setName("MobileNumber");
             servicePiMobileNo.setValue(value5);
             servicePiMobileNo.setType(String.class);
             request.addProperty(servicePiMobileNo);

             servicePiEmail.setName("Email");
             servicePiEmail.setValue(value6);
             servicePiEmail.setType(String.class);
             request.addProperty(servicePiEmail);
             
             servicePiAddress.setName("Address");
             servicePiAddress.setValue(value7);
             servicePiAddress.setType(String.class);
             request.addProperty(servicePiAddress);
             
             servicePiCountry.setName("Country");
             servicePiCountry.setValue(value8);
             servicePiCountry.setType(String.class);
             request.addProperty(servicePiCountry);
        }

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // This is the ksoap2 flag for .NET services, which changes how element namespaces are
        // written and read.
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(System.getProperty("selfsurvey.service.url", URL));
        //this is the actual part that will call the webservice
        androidHttpTransport.call(SOAP_ACTION+methodName, envelope);

        // Get the SoapResult from the envelope body.
        SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
        // The reply must be a single primitive. A complex or missing result throws here, and the
        // catch below turns it into "Failure".
        resTxt = response.toString();

        } catch (Exception e) {
            // Network, parsing and cast errors all collapse into this one marker, and their detail
            // is discarded.
            resTxt = "Failure";
        }
        return resTxt;
    }
}
