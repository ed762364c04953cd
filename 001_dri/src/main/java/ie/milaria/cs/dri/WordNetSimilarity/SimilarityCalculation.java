/*
 * Builds a source-by-target score matrix between the nodes of two ROSGraph instances, scoring node
 * words with WordNet relatedness through WS4J or with ConceptNet. The constructors give every node
 * id a row index (first graph) or a column index (second graph), and the scoring methods use those
 * indices to fill the matrix for noun, verb and HO node pairs. For the WordNet scores, a score
 * already stored in SimilarityDatabase is used first; a WordNet score is computed only when none
 * is found, and it is then handed back through addNounSim or addVerbSim. writeToDatabase later
 * triggers the batch writes. The relatedness calculator and lexical database are static, so the
 * metric set by the most recent initWNSimScore call applies to every instance and to both
 * getWNSimilarity overloads.
 */
package ie.milaria.cs.dri.WordNetSimilarity;

import edu.cmu.lti.jawjaw.pobj.POS;
import edu.cmu.lti.lexical_db.ILexicalDatabase;
import edu.cmu.lti.lexical_db.NictWordNet;
import edu.cmu.lti.lexical_db.data.Concept;
import edu.cmu.lti.ws4j.Relatedness;
import edu.cmu.lti.ws4j.RelatednessCalculator;
import edu.cmu.lti.ws4j.impl.HirstStOnge;
import edu.cmu.lti.ws4j.impl.JiangConrath;
import edu.cmu.lti.ws4j.impl.LeacockChodorow;
import edu.cmu.lti.ws4j.impl.Lesk;
import edu.cmu.lti.ws4j.impl.Lin;
import edu.cmu.lti.ws4j.impl.Path;
import edu.cmu.lti.ws4j.impl.Resnik;
import edu.cmu.lti.ws4j.impl.WuPalmer;
import edu.cmu.lti.ws4j.util.WS4JConfiguration;

import ie.milaria.cs.dri.ConceptNet.ConceptNetSimilarity;
import ie.milaria.cs.dri.ROSMapping.ROSGraph;
import ie.milaria.cs.dri.ROSMapping.ROSNode;
import ie.milaria.cs.dri.ROSMapping.WN_METRICS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimilarityCalculation {

    /**
     * Node id of the first graph mapped to its matrix row, numbered 0, 1, 2… in the order
     * getGraphNodeIds yields them.
     */
    private Map<Long, Integer> sourceMap;
    /**
     * Node id of the second graph mapped to its matrix column, numbered the same way as sourceMap.
     */
    private Map<Long, Integer> targetMap;
    /**
     * Verb word mapped to the row that already holds its scores; each scoring call starts it
     * empty, as its rows index that call's matrix.
     */
    private Map<String, Integer> uniqueSourceMap;
    
    /**
     * Both are null when either graph had a null node list, which makes every initWNSimScore call
     * return an empty matrix.
     */
    private ROSGraph rosG1, rosG2;
    private SimilarityDatabase simDB;
    
    /**
     * One lexical database shared by all instances and every calculator built in initMetrics.
     */
    private static ILexicalDatabase db = new NictWordNet();
    /**
     * Shared by all instances and null until an initWNSimScore call or the no-argument
     * constructor sets it, so getWNSimilarity depends on such a call having run first.
     */
    private static RelatednessCalculator rc;
    
    
    private Properties simProp = new Properties();

    /**
     * The matrix from the latest scoring call; the array returned to callers is this same object,
     * and a later call assigns a new array here.
     */
    private double simMatrix[][];
    static int countSC = 0;
   
    /**
     * Connects to the given similarity database, creating it if missing, before looking at the
     * graphs, so the connection is made even when the graphs turn out unusable. Example: ids
     * yielded as 7, 3, 12 map to rows 0, 1, 2.
     */
    public SimilarityCalculation(ROSGraph G1, ROSGraph G2, String host, String db, String usr, String pwd) {
        
        sourceMap = new HashMap();
        targetMap = new HashMap();
        uniqueSourceMap = new HashMap();
        simDB = new SimilarityDatabase();
        simDB.setupNewDatabase(host, db, usr, pwd);
        
        // If either graph lacks a node list, both graph fields are cleared so the scoring methods
        // can bail out with one null check.
        if(G1.getNodes() == null || G2.getNodes() == null){
            rosG1 = null;
            rosG2 = null;
        }else{
            rosG1 = G1;
            rosG2 = G2;
        
            int index = 0;

            for (long sNodeId : rosG1.getGraphNodeIds()) {
                     
                    sourceMap.put(sNodeId, index);
                    index++;      
            }

            // Columns restart at 0 because they index the second dimension independently of the
            // rows.
            index = 0;
            for (long tNodeId : rosG2.getGraphNodeIds()) {
                     
                    targetMap.put(tNodeId, index);
                    index++;      
            }
        
        }
   }
    
    /**
     * Only delegates to Object.finalize; any Throwable it raises is logged at SEVERE and not
     * rethrown.
     */
    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable ex) {
            Logger.getLogger(SimilarityCalculation.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
        
   /**
    * Same setup as the other constructor, on the connection DBConnection holds; the
    * non-short-circuit & evaluates both getNodes calls every time.
    */
   public SimilarityCalculation(ROSGraph G1, ROSGraph G2) {
        
        sourceMap = new HashMap();
        targetMap = new HashMap();
        uniqueSourceMap = new HashMap();
        simDB = new SimilarityDatabase();
        simDB.connectToDB();
        
        if((G1.getNodes() != null) & (G2.getNodes() != null)){
            
            rosG1 = G1;
            rosG2 = G2;
        
            int index = 0;

            for (long sNodeId : rosG1.getGraphNodeIds()) {
                     
                    sourceMap.put(sNodeId, index);
                    index++;      
            }

            index = 0;
            for (long tNodeId : rosG2.getGraphNodeIds()) {
                     
                    targetMap.put(tNodeId, index);
                    index++;      
            }
        
        }else{
            rosG1 = null;
            rosG2 = null;
        }
   }
    
   /**
    * For word-pair scores alone (getWNSimilarity): no graphs, and the default Lin calculator.
    */
   public SimilarityCalculation() {
        initMetrics(null);
   }
    
    public Map<Long, Integer> getSourceMap(){
        return sourceMap;
    }
    
    public Map<Long, Integer> getTargetMap(){
        return targetMap;
    }
    
   /**
    * Always installs Lin, replacing any metric chosen by an earlier call, then scores noun, verb
    * and HO pairs into a fresh nG1 x nG2 matrix.
    */
   public double [][]initWNSimScore(boolean useSimilarity){
       
       rc = new Lin(db);
       System.out.println(new Date() + " INFO- Started Calculating Similarity...");
       if((rosG1 == null) || (rosG2 == null)){
           return new double[0][0];
       }

       int nG1 = rosG1.getGraphNodeCount();
       int nG2 = rosG2.getGraphNodeCount();
        
       // Pairs whose categories differ, or nodes in no category, keep Java's default 0.0.
       simMatrix = new double[nG1][nG2];
       uniqueSourceMap.clear();
       
       double simFromDB = 0.0;
        
       // When similarity is off, every cell is set to 0.0 and no database or WordNet lookups
       // happen.
       if(useSimilarity){
            String subWord1 = "";
            String subWord2 = "";
            
           // Nouns are keyed by their first underscore segment after trimming, e.g. "coffee_cup"
           // becomes "coffee".
           for (ROSNode sNode : rosG1.getNounNodes()) {

            String[] subWords = sNode.getWord().trim().split("_");
            subWord1 = subWords[0];
            for (ROSNode tNode : rosG2.getNounNodes()) {

                subWords = tNode.getWord().trim().split("_");
                subWord2 = subWords[0];
                // Order of checks: a one-character word with no ASCII letter scores -1.0, a word
                // containing "unknown" scores -1.0, identical words ignoring case score 1.0, then
                // a stored score, then a fresh WordNet score.
                if(((subWord1.length() == 1) && (!checkSubWord(subWord1))) || ((subWord2.length() == 1) && (!checkSubWord(subWord2)))){
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = -1.0;
                }else if (subWord1.contains("unknown") || subWord2.contains("unknown")){
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = -1.0;
                }else if (subWord1.equalsIgnoreCase(subWord2)){
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1.0;        
                }else if((simFromDB = simDB.getSimilarityScore("NounSimilarity", subWord1, subWord2)) != -2.0){
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = simFromDB;
                }else{
                    // The WordNet score is -1 when no concept pair can be scored, and that -1 is
                    // stored like any other score.
                    Double s = getWNSimilarity(subWord1, subWord2, "n");
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = s;
                    simDB.addNounSim(subWord1, subWord2, s);
                }
            }
        }
        
        // Verbs are keyed by their last underscore segment, e.g. "pick_up" becomes "up"; a word
        // made only of underscores splits to an empty array and falls back to "Unknown".
        for (ROSNode sNode : rosG1.getVerbNodes()){

                String[] subWords = sNode.getWord().split("_");
                if(subWords.length > 0){
                    subWord1 = subWords[subWords.length - 1].trim();
                }else{
                    subWord1 = "Unknown";              
                }
                // A verb word already scored reuses that row's array object, so both rows point to
                // the same array; this holds because a row depends only on subWord1.
                if(uniqueSourceMap.get(subWord1)!= null){
                    int sPosition = uniqueSourceMap.get(subWord1).intValue();
                    simMatrix[sourceMap.get(sNode.getId())] = simMatrix[sPosition];
                    
                }else{
                
                    for (ROSNode tNode : rosG2.getVerbNodes()){

                            subWords = tNode.getWord().split("_");
                            if(subWords.length > 0){
                                subWord2 = subWords[subWords.length - 1];
                            }else{
                                subWord2 = "Unknow";              
                            }

                            if(((subWord1.length() == 1) && (!checkSubWord(subWord1))) || ((subWord2.length() == 1) && (!checkSubWord(subWord2)))){
                                simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = -1.0;
                            }else if (subWord1.contains("unknown") || subWord2.contains("unknown")){
                                simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 0.0;
                            }else if (subWord1.trim().equalsIgnoreCase(subWord2.trim())){
                                simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1.0;
                            }else if((simFromDB = simDB.getSimilarityScore("VerbSimilarity", subWord1, subWord2)) != -2.0){
                                simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = simFromDB;
                            }else{
                                Double s = getWNSimilarity(subWord1, subWord2, "v");
                                simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = s;
                                simDB.addVerbSim(subWord1, subWord2, s);
                            }
                    }
                    
                    // Recorded only after the whole row is filled, so later nodes with the same
                    // word copy a complete row.
                    uniqueSourceMap.put(subWord1, sourceMap.get(sNode.getId()));
                 }
          }
       
        // HO nodes use the last segment like verbs, are scored as verbs ("v") and use the
        // VerbSimilarity table; no row reuse applies here.
        for (ROSNode sNode : rosG1.getHONodes()) {
			
                for (ROSNode tNode : rosG2.getHONodes()) {
				
                        String[] subWords = sNode.getWord().split("_");
                        if(subWords.length > 0){
                            subWord1 = subWords[subWords.length - 1];
                        }else{
                            subWord1 = "";              
                        }

                        subWords = tNode.getWord().split("_");
                        if(subWords.length > 0){
                            subWord2 = subWords[subWords.length - 1];
                        }else{
                            subWord2 = "";              
                        }
                        
                        if(((subWord1.length() == 1) && (!checkSubWord(subWord1))) || ((subWord2.length() == 1) && (!checkSubWord(subWord2)))){
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = -1.0;
                        }else if (subWord1.contains("unknown") || subWord2.contains("unknown")){
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 0.0;
                        }else if (subWord1.trim().equalsIgnoreCase(subWord2.trim())){
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1.0;
                        }else if((simFromDB = simDB.getSimilarityScore("VerbSimilarity", subWord1, subWord2)) != -2.0){
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = simFromDB;                                
                        }else{
                            Double s = getWNSimilarity(subWord1, subWord2, "v");
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = s;  
                            simDB.addVerbSim(subWord1, subWord2, s);
                        }
                        
                 }
          }
       
       }else{
       
        // Explicit fill keeps the result all zeros even though a fresh array already holds zeros.
        for (double[] row: simMatrix)
                Arrays.fill(row, 0.0);
       }
       System.out.println(new Date() + " INFO- Finished Calculating Similarity.");
       
       return simMatrix;  
   }

   /**
    * A null metric or any constant without its own case falls back to Lin; the chosen calculator
    * replaces the shared static one.
    */
   private void initMetrics(WN_METRICS simMetrics){
       
       if(simMetrics == null)
           rc = new Lin(db);
       else{
        
           switch(simMetrics){

                case WUPALMER:
                    rc = new WuPalmer(db);
                    break;
                 case LIN:
                    rc = new Lin(db);
                    break;
                case HIRSTSTONGE:
                    rc = new HirstStOnge(db);
                    break;
                case JIANGCONRATH:
                    rc = new JiangConrath(db);
                    break;
                case LEACOCKCHODOROW:
                    rc = new LeacockChodorow(db);
                    break;
                case LESK:
                    rc = new Lesk(db);
                    break;
                case PATH:
                    rc = new Path(db);
                    break;
                case RESNIK:
                    rc = new Resnik(db);
                    break;
                default:
                    rc = new Lin(db);
                    break;
            } 
        }
      
   }

   /**
    * True when the word has at least one ASCII letter; "7" or "é" give false, so such
    * one-character words are scored -1.0 by the callers.
    */
   private boolean checkSubWord(String word){

        Pattern regex = Pattern.compile("[A-Za-z]");
        Matcher matcher = regex.matcher(word);
        return matcher.find();        
   }
   
   /**
    * Same algorithm as the one-argument overload but with a selectable metric, and it also returns
    * an empty matrix when either graph has zero nodes.
    */
   public double [][]initWNSimScore(boolean useSimilarity, WN_METRICS simMetrics){
      
        initMetrics(simMetrics);
        
        System.out.println(new Date() + " INFO- Started Calculating Similarity...");
        
        if((rosG1 == null) || (rosG2 == null) || (rosG1.getGraphNodeCount() == 0) || (rosG2.getGraphNodeCount() == 0)){
            return new double[0][0];
        }
        int nG1 = rosG1.getGraphNodeCount();
        int nG2 = rosG2.getGraphNodeCount();
        // Clears the uniqueSourceMap positions, which indexed the previous matrix.
        simMatrix = new double[nG1][nG2];
        uniqueSourceMap.clear();
        
        double simFromDB = 0.0;
        
        if(useSimilarity){
            
            String subWord1 = "";
            String subWord2 = "";
            
            for (ROSNode sNode : rosG1.getNounNodes()) {

            String[] subWords = sNode.getWord().trim().split("_");
            subWord1 = subWords[0];
            for (ROSNode tNode : rosG2.getNounNodes()) {

                subWords = tNode.getWord().trim().split("_");
                subWord2 = subWords[0];
                if(((subWord1.length() == 1) && (!checkSubWord(subWord1))) || ((subWord2.length() == 1) && (!checkSubWord(subWord2)))){
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = -1.0;
                }else if (subWord1.contains("unknown") || subWord2.contains("unknown")){
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = -1.0;
                }else if (subWord1.equalsIgnoreCase(subWord2)){
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1.0;
                }else if((simFromDB = simDB.getSimilarityScore("NounSimilarity", subWord1, subWord2)) != -2.0){
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = simFromDB;
                }else{
                    Double s = getWNSimilarity(subWord1, subWord2, "n");
                    simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = s;
                    simDB.addNounSim(subWord1, subWord2, s);
                }
            }
        }
        
        for (ROSNode sNode : rosG1.getVerbNodes()){

                String[] subWords = sNode.getWord().split("_");
                if(subWords.length > 0){
                    subWord1 = subWords[subWords.length - 1].trim();
                }else{
                    subWord1 = "Unknown";              
                }
                // The lookup uses positions recorded earlier in this call.
                if(uniqueSourceMap.get(subWord1)!= null){
                    int sPosition = uniqueSourceMap.get(subWord1).intValue();
                    simMatrix[sourceMap.get(sNode.getId())] = simMatrix[sPosition];
                    
                }else{
                
                    for (ROSNode tNode : rosG2.getVerbNodes()){

                        subWords = tNode.getWord().split("_");
                        if(subWords.length > 0){
                            subWord2 = subWords[subWords.length - 1];
                        }else{
                            subWord2 = "Unknow";              
                        }
                        if(((subWord1.length() == 1) && (!checkSubWord(subWord1))) || ((subWord2.length() == 1) && (!checkSubWord(subWord2)))){
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = -1.0;
                        }else if (subWord1.contains("unknown") || subWord2.contains("unknown")){
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 0.0;
                        }else if (subWord1.trim().equalsIgnoreCase(subWord2.trim())){
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1.0;
                        }else if((simFromDB = simDB.getSimilarityScore("VerbSimilarity", subWord1, subWord2)) != -2.0){
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = simFromDB;
                        }else{
                            Double s = getWNSimilarity(subWord1, subWord2, "v");
                            simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = s;
                            simDB.addVerbSim(subWord1, subWord2, s);
                        }
                    }
                    
                    uniqueSourceMap.put(subWord1, sourceMap.get(sNode.getId()));
                }
          }
       
        // HO pairs are looked up and stored through the verb table with the "v" part of speech, as
        // in the other overload.
        for (ROSNode sNode : rosG1.getHONodes()) {
			
                for (ROSNode tNode : rosG2.getHONodes()) {
				
                    String[] subWords = sNode.getWord().split("_");
                    if(subWords.length > 0){
                        subWord1 = subWords[subWords.length - 1];
                    }else{
                        subWord1 = "";              
                    }

                    subWords = tNode.getWord().split("_");
                    if(subWords.length > 0){
                        subWord2 = subWords[subWords.length - 1];
                    }else{
                        subWord2 = "";              
                    }

                    if(((subWord1.length() == 1) && (!checkSubWord(subWord1))) || ((subWord2.length() == 1) && (!checkSubWord(subWord2)))){
                        simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = -1.0;
                    }else if (subWord1.contains("unknown") || subWord2.contains("unknown")){
                        simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 0.0;
                    }else if (subWord1.trim().equalsIgnoreCase(subWord2.trim())){
                        simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1.0;
                    }else if((simFromDB = simDB.getSimilarityScore("VerbSimilarity", subWord1, subWord2)) != -2.0){
                        simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = simFromDB;
                    }else{
                        Double s = getWNSimilarity(subWord1, subWord2, "v");
                        simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = s;
                        simDB.addVerbSim(subWord1, subWord2, s);
                    }
                }
            }
        
        }else{
            // Without similarity the whole matrix is zeros, giving callers a neutral matrix of the
            // expected size.
            for (double[] row: simMatrix)
                Arrays.fill(row, 0.0);
        }
        System.out.println(new Date() + " INFO- Finished Calculating Similarity.");
        return simMatrix;  
   }

   /**
    * Noun scores are flushed before verb scores; HO scores went through addVerbSim, so they travel
    * in the verb batch.
    */
   public void writeToDatabase(){
       
       simDB.batchWriteNounSimScore();
       simDB.batchWriteVerbSimScore();
   }
   
   /**
    * Passes the mapping strings and the two graph labels straight to the database object.
    */
   public void writeMappings(ArrayList<String> simpleMap, String g1, String g2){
       simDB.writeMaps(simpleMap, g1, g2);
   }
   
   
   /**
    * Takes the highest relatedness over every pair of concepts of the two words for the given part
    * of speech. Example: 2 senses of word1 and 3 of word2 give 6 scores and the largest is
    * returned; -1 remains when either word has no concepts.
    */
   public double getWNSimilarity(String word1, String word2, String pos) {
 
        // The configuration is a shared singleton, so this flag affects every calculator in the
        // process, not only this call.
        WS4JConfiguration.getInstance().setMFS(true);
        
        double maxScore = -1;    
        
         List<Concept> synsets1 = (List<Concept>) db.getAllConcepts(word1, pos);
        // word2's concepts are fetched only when word1 has some, sparing a lookup that could not
        // change the result.
        if(synsets1.size()>0){
          List<Concept> synsets2 = (List<Concept>) db.getAllConcepts(word2, pos);
          for (Concept synset1: synsets1) {
            for (Concept synset2: synsets2) {
              
              Relatedness relatedness = rc.calcRelatednessOfSynset(synset1, synset2);
              double score = relatedness.getScore();
            
              if (score > maxScore) {
                  maxScore = score;
              }

            }
          }
        }

              
        return maxScore;
    }
   
     /**
      * Like the three-argument overload, but it tries every part-of-speech pair the current
      * calculator declares and keeps the maximum across all of them.
      */
     public double getWNSimilarity(String word1, String word2) {
 
        WS4JConfiguration.getInstance().setMFS(true);
        
        // Which pairs appear depends on the calculator installed by initMetrics, so the same two
        // words can yield different result sets under different metrics.
        List<POS[]> posPairs = rc.getPOSPairs();
        double maxScore = -1;
        
        for(POS[] posPair: posPairs) {
          List<Concept> synsets1 = (List<Concept>)
              db.getAllConcepts(word1, posPair[0].toString());
          if(synsets1.size()>0){
            List<Concept> synsets2 = (List<Concept>)
                db.getAllConcepts(word2, posPair[1].toString());
            for (Concept synset1: synsets1) {
              for (Concept synset2: synsets2) {
                Relatedness relatedness = rc.calcRelatednessOfSynset(synset1, synset2);
                double score = relatedness.getScore();
                if (score > maxScore) {
                    maxScore = score;
                }
              }
            } 
          }
         }
        
        return maxScore;
      }

      /**
       * Fills the matrix from ConceptNet instead of WordNet and requires both graph fields to be
       * non-null. It re-numbers the node indices, overwriting the constructor's entries for the
       * same ids with the same positions.
       */
      public void initSimScoreCN(boolean useSimilarity){
     
        // The result is kept only in the field; the method returns nothing.
        simMatrix = new double[rosG1.getGraphNodeCount()][rosG2.getGraphNodeCount()];
       
        int index = 0;

         for (long sNodeId : rosG1.getGraphNodeIds()) {
               
                sourceMap.put(sNodeId, index);
                index++;      
        }

        index = 0;
        for (long tNodeId : rosG2.getGraphNodeIds()) {
               
                targetMap.put(tNodeId, index);
                index++;      
        }
        
        if(useSimilarity){
            // One ConceptNet helper serves every pair in this call.
            ConceptNetSimilarity cn = new ConceptNetSimilarity();
            
            for (ROSNode sNode : rosG1.getNounNodes()){
            
                for (ROSNode tNode : rosG2.getNounNodes()){

                        // Nouns here use the last underscore segment, unlike the WordNet path,
                        // which takes the first.
                        String[] subWords = sNode.getWord().split("_");
                        String subWord1 = subWords[subWords.length - 1];

                        subWords = tNode.getWord().split("_");
                        String subWord2 = subWords[subWords.length - 1];

                        // Identical words ignoring case score 1.0 without a ConceptNet lookup;
                        // there are no single-character, "unknown" or cached-score checks in this
                        // path.
                        if (subWord1.equalsIgnoreCase(subWord2)) {
                               simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1.0;
                        } else {
                               simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = cn.getCNSimilarityScore(subWord1, subWord2);
                        }
                 }
            }
            
            // Verb pairs are scored exactly like noun pairs, with the last segment of each word.
            for (ROSNode sNode : rosG1.getVerbNodes()) {
            
               for (ROSNode tNode : rosG2.getVerbNodes()) {

                        String[] subWords = sNode.getWord().split("_");
                        String subWord1 = subWords[subWords.length - 1];

                        subWords = tNode.getWord().split("_");
                        String subWord2 = subWords[subWords.length - 1];

                        if (subWord1.equalsIgnoreCase(subWord2)) {
                               simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1.0;
                        } else {
                               simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = cn.getCNSimilarityScore(subWord1, subWord2);
                        }
                 }
            }
            
            // HO pairs follow the same rule as nouns and verbs in this method.
            for (ROSNode sNode : rosG1.getHONodes()) {

                   for (ROSNode tNode : rosG2.getHONodes()) {

                           String[] subWords = sNode.getWord().split("_");
                           String subWord1 = subWords[subWords.length - 1];

                           subWords = tNode.getWord().split("_");
                           String subWord2 = subWords[subWords.length - 1];

                           if (subWord1.equalsIgnoreCase(subWord2)) {
                                   simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = 1.0;
                           } else {
                                   simMatrix[sourceMap.get(sNode.getId())][targetMap.get(tNode.getId())] = cn.getCNSimilarityScore(subWord1, subWord2);
                           }
                    }
             }
       } else {
                // With similarity off, every cell is zero, matching the WordNet methods.
                for (double[] row : simMatrix) {
                        Arrays.fill(row, 0.0);
                }
       }
    }
}
