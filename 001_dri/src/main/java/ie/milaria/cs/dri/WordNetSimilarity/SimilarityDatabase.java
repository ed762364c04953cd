/*
 * Caches similarity scores for noun and verb pairs in a MySQL database and counts how often term
 * pairs are mapped between two graphs. Scores computed during a run are first buffered in memory
 * by addNounSim and addVerbSim. getSimilarityScore serves them from that buffer or from the
 * database, and batchWriteNounSimScore and batchWriteVerbSimScore flush them in bulk. The expected
 * order is setupNewDatabase or connectToDB, then lookups and additions, then the batch writes and
 * writeMaps, then close. Every query method reuses the shared connect and resultSet fields, so
 * overlapping calls on one instance would overwrite each other's result set.
 */
package ie.milaria.cs.dri.WordNetSimilarity;

import ie.milaria.cs.dri.ROSMapping.RHETORICAL_CATEGORY;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SimilarityDatabase {

   /**
    * The one connection every method uses. It is null until setupNewDatabase or connectToDB
    * succeeds, and isConnected only tests it for null.
    */
   public Connection connect = null;
    private Statement statement = null;
    /**
     * Overwritten by every query method, so only the most recent result set is still referenced
     * and closed by close(); the lookups close theirs with their statements.
     */
    private ResultSet resultSet = null;

    /**
     * Kept from setupNewDatabase so that createNewDatabase can reconnect to the named database
     * with the same server and credentials.
     */
    private String host, databaseName;
    private String user, password;

    /**
     * Buffer of noun pairs not yet written, each stored as "target,source". Index i matches
     * nounSimScore index i, which holds because both lists are only appended together and a
     * duplicate key is rejected before either append.
     */
    ArrayList<String> nounPair = new ArrayList<>( );
    /**
     * Every word seen in a buffered noun pair, so the batch write can insert each word into Nouns
     * once before it resolves ids.
     */
    private Set<String> uniqueNoun= new HashSet<>();
    
    /**
     * Verb counterpart of nounPair, aligned index for index with verbSimScore.
     */
    private ArrayList<String> verbPair = new ArrayList<>( );
    private Set<String> uniqueVerb= new HashSet<>();
    
    private ArrayList<Double> nounSimScore = new ArrayList<>( );
    private ArrayList<Double> verbSimScore = new ArrayList<>( );
    
    /**
     * This method loads the MySQL database driver for java.
     */
    private void loadDriver(){
        try {

            // Loading the driver class by name runs its static initializer, which registers it
            // with DriverManager so the jdbc:mysql URLs below resolve. A missing driver is only
            // logged, and the later getConnection then fails with an SQLException that
            // setupNewDatabase catches.
            Class.forName("com.mysql.jdbc.Driver").newInstance();


        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex) {
            Logger.getLogger(SimilarityDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    /**
     * This method obtains the database connection from DBConnection.
     */
    public void connectToDB(){                             
          // Uses the returned connection as it is and does not create the database or tables, so
          // those must already exist for the queries to work.
          connect=DBConnection.getConnection();        
    }
    /**
     * This method returns whether the database is connected.
     *
     * @return
     */
    public boolean isConnected(){
        // Only checks for a non-null reference, not whether the connection is still open.
        return connect!=null;
    }
    
    /**
     * This method connects directly to the MySQL server and creates the
     * similarity database and its tables if they do not exist yet. It should
     * be called whenever you want to use the similarity database as a cache.
     *
     * @param hostVar. The first variable to be supplied is the address of the
     * mysql server.
     * @param newDatabase. The name of the database to store calculated
     * similarity score.
     * @param usr. The database user name to use for storing the score.
     * @param pwd. The password for the username.
     */
    public void setupNewDatabase(String hostVar, String newDatabase, String usr, String pwd){
        System.out.println(new Date() + " INFO- Started Loading Database...");
        loadDriver();
        try {
            // The names and credentials are stored before connecting because createNewDatabase
            // reads them back from the fields to open its second connection.
            this.user = usr;
            this.password = pwd;
            this.databaseName = newDatabase;
            this.host = hostVar;
            // The first URL names no database, since the database may not exist yet.
            // createNewDatabase then replaces this connection with one to the named database.
            connect = DriverManager.getConnection("jdbc:mysql://" + host
                    + "/", user, password);
            createNewDatabase(); 
        } catch (SQLException ex) {
            // On failure connect keeps its previous value. If that is null, the class keeps
            // working without a cache: lookups return -2, and batch writes and writeMaps return -1
            // without writing.
            System.err.println("Unable to connect to the  similarity database server. "
                    + "Please make sure your server is running and you supply the "
                    + "credentials accurately!" + ex.getMessage());
            System.err.println("A slower version of the similarity score is running!");
        }
        System.out.println(new Date() + " INFO- Finished Loading Database.\n");
    }

    /**
     * In this method, if the database is not created, then it will create a new
     * database to store the similarity score. The newly created database
     * comprises 8 tables-Nouns, Verbs, NounSimilarity, VerbSimilarity,
     * StoredMapping, NounMapping, VerbMapping and MappingResults.
     */
    private void createNewDatabase() {
        int isCreated = -1;
        try {
            // CREATE DATABASE IF NOT EXISTS makes repeated setup harmless. A failure here returns
            // -1 without stopping the table creation below.
            isCreated = createDatabase(databaseName);            
            // Reconnects with the database name in the URL so that the unqualified table names
            // below resolve to it, closing the server connection first.
            connect.close();
            connect = DriverManager.getConnection("jdbc:mysql://" + host + "/"
                    + databaseName, user, password);
            // Nouns and Verbs come first because the similarity and mapping tables declare foreign
            // keys on their id columns. term is UNIQUE, which lets the batch writes use insert
            // ignore and lets getTermId get at most one id.
            String nouns = "CREATE Table IF NOT EXISTS Nouns("
                    + "id MEDIUMINT NOT NULL AUTO_INCREMENT,"
                    + " term varchar(40) not null UNIQUE, index (term),"
                    + "primary Key(id));";
            isCreated = createTable(nouns);
            String verbs = "CREATE Table IF NOT EXISTS Verbs("
                    + "id MEDIUMINT NOT NULL AUTO_INCREMENT,"
                    + " term varchar(40) not null UNIQUE, index (term),"
                    + "primary Key(id));";
            isCreated = createTable(verbs);
            // The primary key on (sid,tid) allows one score per ordered pair. Lookups test both
            // orders, so a row stored as (a,b) also answers a query for (b,a).
            String nounSimilarity = "CREATE Table IF NOT EXISTS NounSimilarity("
                    + "sid mediumint not null, tid mediumint not null, SimScore float not null,"
                    + "primary key(sid,tid),constraint fk_sid_nounsim "
                    + "foreign key(sid) references Nouns (id),"
                    + "constraint fk_tid_nounsim foreign key(tid) references Nouns(id));";
            isCreated = createTable(nounSimilarity);
            String verbSimilarity = "CREATE Table IF NOT EXISTS VerbSimilarity("
                    + "sid mediumint not null, tid mediumint not null, SimScore float not null,"
                    + "primary key(sid,tid),constraint fk_sid_verbsim "
                    + "foreign key(sid) references Verbs (id),"
                    + "constraint fk_tid_verbsim foreign key (tid) references Verbs (id));";
            isCreated = createTable(verbSimilarity);
            // frequency counts how often a pair was mapped. writeMaps inserts a row with 1 and
            // increments it afterwards.
            String nounMapping = "CREATE Table IF NOT EXISTS NounMapping( sid "
                    + "mediumint not null, tid mediumint not null, frequency int not null, "
                    + "primary key(sid,tid), " 
                    + " constraint fk_sid_noun foreign key (sid) references Nouns(id),"
                    + " constraint fk_tid_noun foreign key (tid) references Nouns(id));";
            isCreated = createTable(nounMapping);
            String verbMapping = "CREATE Table IF NOT EXISTS VerbMapping( sid "
                    + "mediumint not null, tid mediumint not null, frequency int not null, "
                    + "primary key(sid,tid), " 
                    + " constraint fk_sid_verb foreign key (sid) references Verbs(id),"
                    + " constraint fk_tid_verb foreign key (tid) references Verbs(id));";
            isCreated = createTable(verbMapping);            
            // Records which (source graph, target graph) pairs have been processed, so writeMaps
            // counts each pair of graphs only once.
            String storedMapping = "CREATE Table IF NOT EXISTS StoredMapping( sGid "
                    + "varchar(10) not null, tGid varchar(10) not null, "
                    + "primary key(sGid,tGid));";
            isCreated = createTable(storedMapping);
            // One row per mapped graph pair, written by writeMapingResults.
            String mappingResults = "CREATE Table IF NOT EXISTS MappingResults( sGid "
                    + "varchar(10) not null, sCat varchar(255) not null, tGid varchar(10) not null, "
                    + "tCat varchar(255) not null, AnalogicalSimilarity double not null, "
                    + "EvaluationScore float not null, Mapping longtext not null);";
            isCreated = createTable(mappingResults);
            
        } catch (SQLException ex) {
            System.err.println("Unable to connect to the  similarity database server. "
                    + "Please make sure your server is running and you supply the "
                    + "credentials accurately!" + ex.getMessage());
            System.err.println("A slower version of the similarity score is running!");
        }
    }

    /**
     * Closes the database statements, result set and connection.
     */
    public void close() {
        // Each resource is closed only if set, in the order result set, statement, connection. Any
        // exception is dropped, so close never throws.
        try {
            if (resultSet != null) {
                resultSet.close();
            }
            if (statement != null) {
                statement.close();
            }
            if (connect != null) {
                connect.close();
            }

        } catch (Exception e) {

        }
    }

    /**
     * This method returns whether the database creation is successful or was
     * already available. If the database already exists; it will return with
     * success. Otherwise, it will create the new database.
     *
     * @param databaseName - name of the new database to create
     * @return - 0 if successful; -1 otherwise
     * @throws SQLException
     */
    private int createDatabase(String databaseName) throws SQLException {
        // The name is concatenated rather than bound because SQL parameters cannot stand for
        // identifiers such as a database name.
        String sql = "CREATE DATABASE IF NOT EXISTS " + databaseName;
        try {
            // Assigning to the shared statement field replaces the previous reference, so close()
            // only releases the last statement created.
            statement = connect.createStatement();
            statement.executeUpdate(sql);
            return 0;
        } catch (SQLException se) {
            System.out.println("Problem creating database...");
            return -1;
        }
    }

    /**
     * This method is used when a table does not exist in the database and hence
     * is used to create such tables.
     *
     * @param sql - A statement that lists the structure of the table
     * to create.
     * @return - is 0 if successful, -1 otherwise.
     * @throws SQLException
     */
    private int createTable(String sql) throws SQLException {
        // Prints the driver message and returns -1 instead of throwing, so one failed table does
        // not stop createNewDatabase from trying the rest.
        try {
            statement = connect.createStatement();
            statement.executeUpdate(sql);
            return 0;
        } catch (SQLException se) {
            System.out.println("Problem creating table..." + se.getMessage());
            return -1;
        }
    }
  
    /**
     * This method is used to add verb similarity scores that are computed but 
     * not stored to the database yet.
     * @param source
     * @param target
     * @param score 
     */
    public void addVerbSim(String source, String target, double score){
        // The key is the exact "target,source" string. addVerbSim("run","walk",s) stores
        // "walk,run", while a later call with the words swapped builds "run,walk", a different key
        // that is also buffered.
        StringBuffer st1=new StringBuffer(); // pair is stored as "target,source"
        st1.append(target).append(",").append(source);
        // contains scans the whole list, so each add costs time proportional to the number of
        // buffered pairs. A repeated key keeps its first score.
        if(!verbPair.contains(st1.toString())){
            verbPair.add(st1.toString());
            verbSimScore.add(score);
            // Both words go into the set so the batch write can give each one an id before the
            // pair rows reference it.
            uniqueVerb.add(source);
            uniqueVerb.add(target);
        }
    }
    
    /**
     * This method is used to add noun similarity scores that are computed but 
     * not stored to the database yet.
     * @param source
     * @param target
     * @param score 
     */
    public void addNounSim(String source, String target, double score){
        // Same keying and duplicate rule as addVerbSim, applied to the noun buffers.
        StringBuffer st1=new StringBuffer(); // pair is stored as "target,source"
        st1.append(target).append(",").append(source);
        if(!nounPair.contains(st1.toString())){
            nounPair.add(st1.toString());
            nounSimScore.add(score);
            uniqueNoun.add(source);
            uniqueNoun.add(target);
        }
    }
    
    /**
     * This method retrieves the stored similarity score between source and
     * target. If no such score exists the method will return -2.
     *
     * @param table - Could be one of NounSimilarity or VerbSimilarity
     * @param source - A word
     * @param target - A word
     * @return - the similarity between the two words, or -2 if no such scores
     * exists
     */
    public double getSimilarityScore(String table, String source, String target) {
        // -2 is returned when there is no connection, no buffered score and no stored row.
        double simScore = -2;
        // Without a connection even the buffered scores are not consulted.
        if (!isConnected()) {
            return simScore;
        }
        PreparedStatement simScoreStatement = null;
        try {
            // Any table name other than NounSimilarity, compared ignoring case, takes the verb
            // branch.
            if (table.equalsIgnoreCase("NounSimilarity")) {
                
                // The buffer is checked in both orders because addNounSim keys pairs as
                // "target,source". A pair added as ("dog","cat") is stored as "cat,dog", and a
                // call with ("dog","cat") finds it through the second test.
                if(nounPair.contains(source+","+target)){
                    return nounSimScore.get(nounPair.indexOf(source+","+target));
                }else if(nounPair.contains(target+","+source)){
                    return nounSimScore.get(nounPair.indexOf(target+","+source));
                }
                
                
                // Each subquery turns a word into its Nouns id. The two bracketed clauses match
                // the row whichever word was stored as sid.
                simScoreStatement = connect.prepareStatement("Select simScore from "
                        + "NounSimilarity where (sid= (select id from Nouns where term=?)"
                        + "and tid=(select id from Nouns where term=?)) or "
                        + "(tid= (select id from Nouns where term=?) "
                        + "and sid=(select id from Nouns where term=?))");


                // Parameters 1 and 3 carry the source and 2 and 4 the target, giving (sid=source
                // and tid=target) or (tid=source and sid=target).
                simScoreStatement.setString(1, source);
                simScoreStatement.setString(2, target);
                simScoreStatement.setString(3, source);
                simScoreStatement.setString(4, target);
                try {
                    resultSet = simScoreStatement.executeQuery();
                } catch (SQLException se) {
                    System.out.println("Problem reading the NounSimilarity table...");
                    se.printStackTrace();
                    simScoreStatement.close();
                    return simScore;
                }

            } else {
                
                // Same two-order buffer check as the noun branch, over the verb buffers.
                if(verbPair.contains(source+","+target)){
                    return verbSimScore.get(verbPair.indexOf(source+","+target));
                }else if(verbPair.contains(target+","+source)){
                    return verbSimScore.get(verbPair.indexOf(target+","+source));
                }

                simScoreStatement = connect.prepareStatement("Select simScore from "
                        + "VerbSimilarity where (sid= (select id from Verbs where "
                        + "term = ?) and tid = (select id from Verbs where "
                        + "term = ? )) or (tid= (select id from Verbs where "
                        + "term = ?) and sid=(select id from Verbs where term = ?))");


                // Same binding pattern as the noun query, so the verb row also matches in either
                // order.
                simScoreStatement.setString(1, source);
                simScoreStatement.setString(2, target);
                simScoreStatement.setString(3, source);
                simScoreStatement.setString(4, target);
                try {
                    resultSet = simScoreStatement.executeQuery();
                } catch (SQLException se) {
                    System.out.println("Problem reading the VerbSimilarity "
                            + " table...");
                    se.printStackTrace();
                    simScoreStatement.close();
                    return simScore;
                }
            }

            // If several rows match, the last one read wins. If none match, simScore stays -2.
            while (resultSet.next()) {
                simScore = resultSet.getDouble("simScore");
            }
            simScoreStatement.close();
        } catch (SQLException ex) {
            Logger.getLogger(SimilarityDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }
        return simScore;
    }

    /**
     * This method gets the ID of the term in the particular table.
     *
     * @param table- Verbs or Nouns table
     * @param term-The term of interest
     * @return The ID of the term in its table, or -1 if not found.
     */
    public int getTermId(String table, String term) {

        // -1 signals an unknown term. Because term is UNIQUE, the loop below sees at most one row.
        int id = -1;
        PreparedStatement idStatment = null;
        try {
            // Any table name other than Nouns, compared ignoring case, reads Verbs.
            if (table.equalsIgnoreCase("Nouns")) {
                idStatment = connect.prepareStatement("Select id from Nouns where term= ?");
            } else {
                idStatment = connect.prepareStatement("Select id from Verbs where term= ?");
            }
            idStatment.setString(1, term);
            resultSet = idStatment.executeQuery();
            while(resultSet.next()){
                id=resultSet.getInt("id");
            }
            idStatment.close();
        } catch (SQLException ex) {
            // A read error is logged and the method still returns -1, so callers treat it like an
            // unknown term.
            System.out.println("Problem reading the "+table+" table...");
            ex.printStackTrace();
            Logger.getLogger(SimilarityDatabase.class.getName()).log(Level.SEVERE, null, ex);
        } 
        return id;
    }

    /**
     * This method gets the similarity score between two nouns in the
     * Nounsimilarty table or the,similarity score between two verbs in the
     * Verbsimilarty table.
     *
     * @param table- conatins whether the search for noun of verb pair
     * similarity.
     * @param tid
     * @param sid
     * @return A double value that represents the similarity of the two
     * queryied nodes/terms
     */
    public double getSimScore(String table, int sid, int tid) {

        // Same lookup as getSimilarityScore, but with ids already resolved and without the
        // connection check or the in-memory buffer.
        double score = -2;
        PreparedStatement simScoreStatement = null;
        try {
            if (table.equalsIgnoreCase("NounSimilarity")) {

                simScoreStatement = connect.prepareStatement("Select simScore from NounSimilarity where (sid=? and tid=?) "
                        + " or (sid=? and tid=?)");
            } else {

                simScoreStatement = connect.prepareStatement("Select simScore from VerbSimilarity where (sid=? and tid=?) "
                        + " or (sid=? and tid=?)");
            }

            // Binding sid,tid and then tid,sid makes the query match either stored order. With sid
            // 3 and tid 7, it matches the rows (3,7) and (7,3).
            simScoreStatement.setInt(1, sid);
            simScoreStatement.setInt(2, tid);
            simScoreStatement.setInt(3, tid);
            simScoreStatement.setInt(4, sid);
            resultSet = simScoreStatement.executeQuery();
            while(resultSet.next()){
                score=resultSet.getDouble("simScore");
            }
            simScoreStatement.close();
        } catch (SQLException ex) {
            Logger.getLogger(SimilarityDatabase.class.getName()).log(Level.SEVERE, null, ex);
        } 
        return score;
    }
    
    /**
     * This method should be called at the end of similarity calculation.
     * It stores the similarity score that are calculated, but not stored
     * yet.
     *
     * @return -1
     */
    public int batchWriteNounSimScore() {
        
        // Without a connection nothing is written and the buffers stay as they are.
        if (!isConnected()) {
            System.err.println(new Date() + " INFO- No active connection to the "
            + "database to write noun similarity scores.");
            return -1;
        }
        
        System.out.println(new Date() + " INFO- Started Writing Noun Similarity...");
        
        int result = -1;
        int recordCount=0;

        PreparedStatement bwNounStatement = null;
        PreparedStatement bwSimStatement = null;
        
        int tid = -1;
        int sid = -1;
        
        try {

            // insert ignore skips words already present under the UNIQUE term column, so the
            // getTermId check below only trims the batch.
            bwNounStatement = connect.prepareStatement("insert ignore into Nouns (term)  "
                    + "values ( ?)");
            
            // Each word costs one select before it is batched, and all inserts reach the server in
            // one executeBatch.
            for(String cur:uniqueNoun){
                sid = getTermId("Nouns", cur);
                if(sid==-1){
                    bwNounStatement.setString(1, cur);
                    bwNounStatement.addBatch();
                }
            }
            
            // Words must be inserted before the pair loop, because the pair loop looks up ids and
            // a missing word would give -1.
            bwNounStatement.executeBatch();
            
            StringBuffer sql=new StringBuffer();
            recordCount=0;
            for(String cur:nounPair){
                // Keys are "target,source", so terms[0] is the target word and goes into the sid
                // column. Lookups test both orders, so this direction does not affect readers.
                String[] terms=cur.split(",");
                        
                // A key that splits into fewer than two parts is skipped and not counted.
                if(terms.length>1){
                    sid = getTermId("Nouns", terms[0]);
                    tid = getTermId("Nouns", terms[1]);
                    // The score is found with indexOf on the parallel list, which rescans nounPair
                    // for every pair. Each tuple ends with a comma that the substring at flush
                    // time drops.
                    sql.append("(").append(sid).append(",").append(tid).append(", ").append(nounSimScore.get(nounPair.indexOf(cur))).append("),");
                    
                    recordCount++;
                
                    // flush every 10000 records in one multi-row insert
                    if(sql.length()>0 && recordCount%10000 == 0){
                        // insert ignore drops rows whose (sid,tid) key is already stored, so
                        // rewriting a cached pair keeps the old score.
                        bwSimStatement = connect.prepareStatement("insert ignore into NounSimilarity values"+sql.substring(0, sql.length()-1));
                        bwSimStatement.executeUpdate();
                        sql = new StringBuffer();

                    }
                }
            }
            
            // Sends whatever remains since the last flush. The buffers are not cleared, so a
            // second call resends the same pairs and insert ignore discards them.
            if(sql.length()>0){
                bwSimStatement = connect.prepareStatement("insert ignore into NounSimilarity values"+sql.substring(0, sql.length()-1));
                bwSimStatement.executeUpdate();
            }
            
                        
        } catch (SQLException ex) {
            // Any SQL error ends the whole write. Pairs not yet flushed are not written, and the
            // summary line below still prints.
            Logger.getLogger(SimilarityDatabase.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        // recordCount is the number of pairs sent, including any the server ignored as duplicates.
        System.out.println(new Date() + " INFO- Finished Writing "+uniqueNoun.size()+" unique Nouns and Similarity score of "+recordCount+" noun pairs.");

        // result is never reassigned, so the method returns -1 whether or not the write succeeded.
        return result;

    }
     
    /**
     * This method should be called at the end of similarity calculation.
     * It stores the similarity score that are calculated, but not stored
     * yet.
     *
     * @return -1
     */
    public int batchWriteVerbSimScore() {
        if (!isConnected()) {
            System.err.println(new Date() + " INFO- No active connection to the "
            + "database to write verb similarity scores.");
            return -1;
        }
        
        System.out.println(new Date() + " INFO- Started Writing Verb Similarity...");
        
        int result = -1;
        
        int tid = -1;
        int sid = -1;
        
        int recordCount=0;
        
        PreparedStatement bwVerbStatement = null;
        PreparedStatement bwSimVerbStatement = null;
        
        try {

            // Same two-phase write as the noun method: first insert the missing words, then insert
            // the scores keyed by their ids.
            bwVerbStatement = connect.prepareStatement("insert ignore into Verbs (term)  "
                    + "values ( ?)");
            
            for(String cur:uniqueVerb){
                sid = getTermId("Verbs", cur);
                if(sid==-1){
                    bwVerbStatement.setString(1, cur);
                    bwVerbStatement.addBatch();
                }
            }
            
            bwVerbStatement.executeBatch();
            
            StringBuffer sql=new StringBuffer();
            
            for(String cur:verbPair){
                // Keys are "target,source" here as well, so terms[0] becomes sid. A key with fewer
                // than two parts is skipped.
                String[] terms=cur.split(",");
                if(terms.length>1){
                    sid = getTermId("Verbs", terms[0]);
                    tid = getTermId("Verbs", terms[1]);
                    
                    sql.append("(").append(sid).append(",").append(tid).append(", ").append(verbSimScore.get(verbPair.indexOf(cur))).append("),");
                    
                    recordCount++;
                    
                    // flush every 10000 records in one multi-row insert
                    if(sql.length()>0 && recordCount%10000 == 0){
                        bwSimVerbStatement = connect.prepareStatement("insert ignore into VerbSimilarity values"+sql.substring(0, sql.length()-1));
                        bwSimVerbStatement.executeUpdate();
                        sql = new StringBuffer();
                        
                    }
                }
            }
            
            if(sql.length()>0){
                bwSimVerbStatement = connect.prepareStatement("insert ignore into VerbSimilarity values"+sql.substring(0, sql.length()-1));
                bwSimVerbStatement.executeUpdate();
            }
                        
        } catch (SQLException ex) {
            Logger.getLogger(SimilarityDatabase.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        
        System.out.println(new Date() + " INFO- Finished Writing "+uniqueVerb.size()+" unique verbs and Similarity score of "+recordCount+" verb pairs.");

        // Always returns -1, as in the noun method.
        return result;
    }
    
    /**
     *This method writes the noun and verb mapping between source and target
     * graphs.
     * @param simpleMap - an array list of mappings whose fields are separated
     * by "__": source, target, part of speech, ...
     * @param sGid - source graph id
     * @param tGid - target graph id
     * @return - -1
     */    
    public int writeMaps(ArrayList<String> simpleMap, String sGid, String tGid){
         // Without a connection nothing is looked up and -1 is returned.
         if (!isConnected()) {
            System.err.println(new Date() + " INFO- No active connection to the "
            + "database to write verb similarity scores.");
            return -1;
        }
        
        System.out.println(new Date() + " INFO- Started Writing frequency of mappings...");
        
        int result = -1;
        
        int tid = -1;
        int sid = -1;
        
        int recordCount=0;
        
        PreparedStatement nounMappingStatement = null;
        PreparedStatement verbMappingStatement = null;
        PreparedStatement storeGraphStatement= null;
        
        // The whole list is skipped when this exact (sGid,tGid) pair is already in StoredMapping,
        // so repeating a call does not inflate frequencies. The reverse pair (tGid,sGid) counts as
        // a separate entry.
        if(!graphAlreadyMapped(sGid, tGid)){
            for(String map:simpleMap){
                // Fields split on "__": index 0 is the source word, 1 the target word and 2 the
                // part of speech. Each entry needs at least three fields.
                String[] fields=map.split("__");
                // Only "Noun", in any case, selects the noun tables. Every other part of speech is
                // counted as a verb.
                if(fields[2].equalsIgnoreCase("Noun")){
                    try {

                        sid = getTermId("Nouns", fields[0]);
                        tid = getTermId("Nouns", fields[1]);
                        
                        // A word missing from its term table gets id -1 and its mapping is
                        // skipped. The similarity batch writes must therefore run first for their
                        // words to be counted.
                        if(sid>=0 && tid>=0){
                            // The update matches either order, so a mapping seen as (a,b) and
                            // later as (b,a) increments the same row instead of adding a second
                            // one.
                            if(mapArlreadyExists(sid, tid, fields[2]))
                                nounMappingStatement = connect.prepareStatement("update  nounMapping set frequency= frequency +1 "
                                        + "where (sid="+sid+" and tid="+tid+")"
                                        + "or (sid="+tid+" and tid="+sid+")");
                            else 
                                nounMappingStatement = connect.prepareStatement("insert into nounMapping values ("+sid+", "+ tid+","+1+")");
                            
                            nounMappingStatement.executeUpdate();
                        }
                        
                    } catch (SQLException ex) {
                        Logger.getLogger(SimilarityDatabase.class.getName()).
                                log(Level.SEVERE, null, ex);
                    }
                }else{
                    try {
                        sid = getTermId("Verbs", fields[0]);
                        tid = getTermId("Verbs", fields[1]);
                        // Same rule for verbs: the pair is counted only when both words already
                        // have ids, with an update in either order or an insert at 1.
                        if(sid>=0 && tid>=0){
                            if(mapArlreadyExists(sid, tid, fields[2]))
                                verbMappingStatement = connect.prepareStatement("update  VerbMapping set frequency= frequency +1 "
                                        + "where (sid="+sid+" and tid="+tid+")"
                                        + "or (sid="+tid+" and tid="+sid+")");
                            else 
                                verbMappingStatement = connect.prepareStatement("insert into VerbMapping values ("+sid+", "+ tid+","+1+")");
                            verbMappingStatement.executeUpdate();
                        }
                    } catch (SQLException ex) {
                        Logger.getLogger(SimilarityDatabase.class.getName()).
                                log(Level.SEVERE, null, ex);
                    }
                }
            }
            // The graph pair is recorded after all mappings, even if some of them failed. If this
            // insert fails, the next call with the same ids counts its mappings again.
            try {
                storeGraphStatement=connect.prepareStatement("Insert into storedmapping values (?,?);");
                storeGraphStatement.setString(1, sGid);
                storeGraphStatement.setString(2, tGid);
                storeGraphStatement.executeUpdate();
            } catch (SQLException ex) {
                Logger.getLogger(SimilarityDatabase.class.getName()).log(Level.SEVERE, null, ex);
            }
                

        }
        
        System.out.println(new Date() + " INFO- Finished updating mappings.");

        // result is never reassigned, so the method returns -1 in every case.
        return result;
    }
    
    /**
     * This method records the result of mapping a source graph onto a target graph.
     * @param sGid - source graph id
     * @param sCat - rhetorical categories of the source graph
     * @param tGid - target graph id
     * @param tCat - rhetorical categories of the target graph
     * @param analogicalSimilarity - analogical similarity of the mapping
     * @param evaluationScore - evaluation score of the mapping, 0 until it is evaluated
     * @param mapInJSON - the mapping in JSON
     * @return - -1
     */
    public int writeMapingResults(String sGid, RHETORICAL_CATEGORY[] sCat, String tGid, RHETORICAL_CATEGORY[] tCat,
            double analogicalSimilarity, float evaluationScore, String mapInJSON){
        DBConnection.connect();
        connectToDB();
        if (!isConnected()) {
            System.err.println(new Date() + " INFO- No active connection to the "
            + "database to write mapping results.");
            return -1;
        }
        
        int result = -1;
        
        PreparedStatement mappingResultStatement = null;
        try {
            mappingResultStatement = connect.prepareStatement("insert into MappingResults values (?,?,?,?,?,?,?)");
            mappingResultStatement.setString(1, sGid);
            mappingResultStatement.setString(2, Arrays.toString(sCat));
            mappingResultStatement.setString(3, tGid);
            mappingResultStatement.setString(4, Arrays.toString(tCat));
            mappingResultStatement.setDouble(5, analogicalSimilarity);
            mappingResultStatement.setFloat(6, evaluationScore);
            mappingResultStatement.setString(7, mapInJSON);
            mappingResultStatement.executeUpdate();
        } catch (SQLException ex) {
            Logger.getLogger(SimilarityDatabase.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            DBConnection.close();
        }
        
        return result;
    }
    
    /**
     * This method is used to check  if the combination of tid and sid already exists or not.
     * @param sid
     * @param tid
     * @param pos
     * @return - true if the mapping combination already exists in the database; false
     * otherwise.
     */
    public boolean mapArlreadyExists(int sid, int tid, String pos){
        // Counts matching rows in either order, and any count above zero means the pair is mapped.
        // The ids are ints, so concatenating them yields only numeric literals.
        int rows=0;
        PreparedStatement idStatement=null;
        // Only "Noun", ignoring case, reads NounMapping. Anything else reads VerbMapping.
        if(pos.equalsIgnoreCase("Noun")){
                    try {
                        
                        idStatement = connect.prepareStatement("Select count(*) from NounMapping where (sid= "+sid+" and tid= "+tid+" ) or (sid= "+tid+" and tid = "+sid+");");
                        resultSet=idStatement.executeQuery();
                        if(resultSet.next())
                            rows=resultSet.getInt(1); //matching rows
                    } catch (SQLException ex) {
                        System.out.println("Problem reading the Noun Mapping table...");
                        Logger.getLogger(SimilarityDatabase.class.getName()).
                                log(Level.SEVERE, null, ex);
                    }
        }else{
                    try {
                        
                        idStatement = connect.prepareStatement("Select count(*) from VerbMapping where (sid="+sid+" and tid="+tid+" ) "
                                + "or (sid="+tid+" and tid="+sid+");");
                        resultSet=idStatement.executeQuery();
                        if(resultSet.next())
                            rows=resultSet.getInt(1); //matching rows
                    } catch (SQLException ex) {
                        System.out.println("Problem reading the Verb Mapping table...");
                        // On a read error rows stays 0 and the method reports false, so writeMaps
                        // would then try an insert.
                        ex.printStackTrace();
                        Logger.getLogger(SimilarityDatabase.class.getName()).
                                log(Level.SEVERE, null, ex);
                    }
                }
        return rows>0;
    }
    
    /**
     * This method is used to check whether two graphs are mapped before or not;
     * to prevent multiple mapping and frequency increase.
     * @param sGid
     * @param tGid
     * @return - true if the graphs are already mapped
     */
    public boolean graphAlreadyMapped(String sGid, String tGid){
        int rows=0;
        PreparedStatement graphStatement=null;
        try {

            // Matches the graph pair only in the given order.
            graphStatement = connect.prepareStatement("Select count(*) from storedMapping where (sGid= ? and tGid= ?)");
            graphStatement.setString(1, sGid);
            graphStatement.setString(2, tGid);
            resultSet=graphStatement.executeQuery();
            if(resultSet.next())
                rows=resultSet.getInt(1);//matching rows
        } catch (SQLException ex) {
            System.out.println("Problem reading the Noun Mapping table...");
            Logger.getLogger(SimilarityDatabase.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        // A read error leaves rows at 0, so the graphs are then treated as not yet mapped.
        return rows>0;
    }
    
    /**
     * This method returns an array list of strings that contain the mapping
     * frequency between noun and verb combinations of terms.
     * @param pos - if <i>Noun</i>, it returns only noun mappings, if <i>verb</i>, 
     * returns only verb mappings; else it returns both noun and verb mapping
     * @param limit - limits the return to specific number.
     * @return - entries of the form source term__target term__frequency
     */
    public ArrayList<String> getMappingFrequency(String pos, int limit){
        ArrayList<String> result = new ArrayList<>();
        
        PreparedStatement getMappingFrequency=null;
        try {
            // Each term table is joined twice, once for sid and once for tid, and rows where sid
            // equals tid (a word mapped to itself) are left out. Any pos other than noun or verb
            // combines both tables: UNION removes identical (term, term, frequency) rows, and the
            // order and limit apply to the combined set, so limit 10 gives the ten most frequent
            // mappings across nouns and verbs together.
            if(pos.equalsIgnoreCase("Noun"))
                getMappingFrequency=connect.prepareStatement(""
                        + "select n1.term, n2.term,m.frequency from nouns "
                        + "n1 inner join nounmapping m on n1.id = m.sid "
                        + " inner join nouns  n2 on m.tid = n2.id "
                        + " where m.sid <> m.tid  order by frequency desc "
                        + "limit "+limit);
            else if(pos.equalsIgnoreCase("verb"))
                getMappingFrequency=connect.prepareStatement(""
                        + "select n3.term, n4.term,p.frequency from verbs "
                        + "n3  inner join verbmapping p on n3.id = p.sid "
                        + "inner join verbs  n4 on p.tid = n4.id  "
                        + "where p.sid <> p.tid "
                        + "order by frequency desc "
                        + "limit "+limit);
            else
                getMappingFrequency=connect.prepareStatement("(select "
                        + "n1.term, n2.term,m.frequency from nouns n1 "
                        + "inner join nounmapping m on n1.id = m.sid "
                        + " inner join nouns  n2 on m.tid = n2.id "
                        + "where m.sid <> m.tid ) union "
                        + "(select n3.term, n4.term,p.frequency from verbs n3 "
                        + " inner join verbmapping p on n3.id = p.sid "
                        + "inner join verbs  n4 on p.tid = n4.id  "
                        + "where p.sid <> p.tid) "
                        + "order by frequency desc "
                        + "limit "+limit);
            
            resultSet=getMappingFrequency.executeQuery();
            while(resultSet.next()){
                // Each row becomes "sid term__tid term__frequency", using the same separator that
                // writeMaps splits on.
                result.add(resultSet.getString(1)+"__"+resultSet.getString(2)+"__"+resultSet.getInt(3));
            }
        } catch (SQLException ex) {
            System.out.println("Problem reading the Noun Mapping table...");
            Logger.getLogger(SimilarityDatabase.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        // After a read error the list holds whatever rows were read before it, possibly none.
        return result;
    }
    
}
