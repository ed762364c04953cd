/*
 * Holds one subject, verb and object triple as three words with their numeric ids, and renders it
 * as padded, comma-separated text.
 */
package ie.milaria.cs.dri.ROSMapping;

public class ROSTriple {
	
	/**
	 * These fields are package-private, so classes in this package can read or set them directly;
	 * ids default to 0 and words to null until set.
	 */
	long subId, verbId, objId;
	String sub,verb,obj;

	public String getSub(){
		return(sub);
	}
	
	
	public String getVerb(){
		return(verb);
	}
	
	public String getObj(){
		return(obj);
	}
	
	
	public long getSubId(){
		return(subId);
	}
	
	
	public long getVerbId(){
		return(verbId);
	}
	public long getObjId(){
		return(objId);
	}
	
	
	public void setSub(String sub){
		this.sub = sub;
	}
	public void setVerb(String verb){
		this.verb = verb;
	}
	public void setObj(String obj){
		this.obj = obj;		
	}
	
	public void setSubId(long subId){
		this.subId = subId;
	}
	
	public void setVerbId(long verbId){
		this.verbId = verbId;
	}
	
	public void setObjId(long objId){
		this.objId = objId;
	}


	public String showTriple(){
		String tripleString  = String.format("%-20s,%-20s, %-20s\n" , this.getSub() , this.getVerb() , this.getObj()); 
		return tripleString;
	}


	/**
	 * Puts each word next to its id, so a row reads word, id, word, id, word, id.
	 */
	public String showTripleVerbos(){
		String tripleCSV  = String.format("%-20s,%-20s, %-20s,%-20s,%-20s, %-20s\n" , this.getSub() , this.getSubId() ,
				this.getVerb() , this.getVerbId(),  this.getObj(), this.getObjId()); 
		return tripleCSV;
	}


}
