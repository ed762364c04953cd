/*
 * Converts ROSMapping objects to and from JSON with Gson. Each call creates a new default Gson, so
 * the JSON keys are the Java field names of each class, read and written by reflection.
 */
package ie.milaria.cs.dri.utility;

import com.google.gson.Gson;

import ie.milaria.cs.dri.ROSMapping.InferredTriples;
import ie.milaria.cs.dri.ROSMapping.ROSGraph;
import ie.milaria.cs.dri.ROSMapping.ROSMap;
import ie.milaria.cs.dri.ROSMapping.ROSTriple;

import java.util.ArrayList;

public class Converter {

    //***********************************************************************************
    //Purpose: generates JSON for given object
    //Parameters: ROSMap object
    //Returns: JSON string
    //***********************************************************************************
    public static String toJSON(ROSMap bestMap){
        Gson gson = new Gson();
        // With the default settings, Gson leaves fields that are null out of the output.
        String result=gson.toJson(bestMap);    
        return result;
    }

    //***********************************************************************************
    //Purpose: generates JSON for given object
    //Parameters: ROSGraph object
    //Returns: JSON string
    //***********************************************************************************
    public static String toJSON(ROSGraph g){
        Gson gson = new Gson();
        String result=gson.toJson(g);    
        return result;
    }
    
    //***********************************************************************************
    //Purpose: generates JSON for given object
    //Parameters: ROSTriple ArrayList
    //Returns: JSON string
    //***********************************************************************************
    public static String toJSON(ArrayList<ROSTriple> tr){
        Gson gson = new Gson();
        // The list is written as a JSON array of triple objects, and an empty list gives [].
        String result=gson.toJson(tr);    
        return result;
    }   

    //***********************************************************************************
    //Purpose: generates JSON for given object
    //Parameters: InferredTriples object
    //Returns: JSON string
    //***********************************************************************************
    public static String toJSON(InferredTriples it){
        Gson gson = new Gson();
        String result=gson.toJson(it);    
        return result;
    }
    
    //***********************************************************************************
    //Purpose: generates ROSMap object for given JSON
    //Parameters: JSON string
    //Returns: ROSMap object
    //***********************************************************************************    
    public static ROSMap fromJSONToROSMap(String jsonString){
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException instead of returning.
        ROSMap rMap = gson.fromJson(jsonString, ROSMap.class);
        return rMap;
    }
}
