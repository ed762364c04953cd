package ie.milaria.cs.dri.ROSMapping;

import ie.milaria.cs.dri.interactROS.ROSInteract;
import ie.milaria.cs.dri.interactROS.detailednode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The ROSGraph class is a representation of the Directed Graph created in Neo4j
 * database. Based on the unique graphid provided, this class creates ROSNodes
 * with their attributes which can then be queried. The ROSGraph class is the
 * base class for all ROS Mappings.
 * 
 * @param graphId
 *            this parametre represents the identifier for the Neo4j data graph.
 *            It is used to query the Neo4j database for the nodes that makes up
 *            this graph.
 * @param nodes
 *            this is the array representation of all the nodes (ROSNode) that
 *            makes up this graph
 * 
 */
public class ROSGraph {

	/**
	 * The graphId is an identifying value for this graph
	 * 
	 */

	private String graphId;

	//this is the array of ROSNodes that make up this Graph.
	private ROSNode[] nodes;

	/**
	 * ROSGraph constructor tasked to initialize the ROSGraph class when the
	 * graphid is pass to the constructor as a long
	 * 
	 * @see init
	 */
	public ROSGraph(long graphIdVal) {
		graphId = String.valueOf(graphIdVal);
		init(graphIdVal);
		sortNodeByDegree();// sort the nodes according to their degree
	}

	/**
	 * ROSGraph constructor tasked to initialize the ROSGraph class when the
	 * graphid is pass to the constructor as a string value
	 * 
	 * 
	 * @see init
	 */
	public ROSGraph(String graphIdVal) {
		graphId = graphIdVal;
		init(graphIdVal);
		sortNodeByDegree(); //sort the nodes according to the degrees
	}
	/**
	 * ROSGraph constructor tasked to initialize the ROSGraph class when the
	 * User passes the graphid and neo4j specification as a long
	 * 
	 * @see init
	 */
	public ROSGraph(long graphIdVal,String host,String user,String password) {
		graphId = String.valueOf(graphIdVal);
		init(graphIdVal,host,user,password);
		sortNodeByDegree();//sort the nodes according to degrees
	}
	/**
	 * ROSGraph constructor tasked to initialize the ROSGraph class when the
	 * User passes the graphid and neo4j specification as a string
	 * 
	 * @see init
	 */
	public ROSGraph(String graphIdVal,String host,String user,String password) {
		graphId = String.valueOf(graphIdVal);
		init(graphIdVal,host,user,password);
		sortNodeByDegree();//sort by degree
	}
	/**
	 * This method sets the graphId which can then be used to identify the
	 * graph.
	 */
	public void setGraphId(String val) {
		graphId = val;
	}

	/**
	 * This method retrieves and returns the graphId that is used to identify
	 * the graph
	 * 
	 * @return the graphId of the current graph.
	 */
	public String getGraphId() {
		return graphId;
	}

	/**
	 * This methods returns all the source nodes of the node nodeId
	 * 
	 * @param nodeId
	 *            a system identifiable integer that specifies the id of the
	 *            node in this graph for which its source nodes are required.
	 * @return An array of long representation of the nodeids that connects to
	 *         the parameter nodeId
	 */
	public long[] getInNodeIds(long nodeId) {
		return getNodeById(nodeId).getInNodeId();

	}



	/**
	 * This method finds all the targets nodes of the node
	 * represented by the parameter nodeid.
	 * 
	 * @param nodeId
	 *            a system identifiable integer that specifies the id of the
	 *            node in this graph for which its target nodes are required.
	 * @return An array of long representation of the nodeids that a connects to
	 *         the parameter nodeId
	 */
	public long[] getOutNodeIds(long nodeId) {
		return getNodeById(nodeId).getOutNodeId();
	}

	/**
	 * This method find all the nodes that connect to this nodeId
	 * 
	 * @param nodeId
	 *            a system identifiable integer that specifies the id of the
	 *            node in this graph for which all the source and target nodes
	 *            are required.
	 * @return An array of long representation of the nodeids that connects to
	 *         and from this nodeid
	 */
	public long[] getInAndOutNodeIds(long nodeId) {
		return getNodeById(nodeId).getAllNodeId();
	}

	/**
	 * This methods returns the total number of nodes that makes up the graph
	 * 
	 * @return integer representing the total number of nodes in this graph.
	 */
	public int getGraphNodeCount() {
		return nodes.length;

	}

	/**
	 * This method returns all the nodes of this graph. It is useful to obtain
	 * the entire graph.
	 * 
	 * @return An array of ROSNodes containing all the nodes in this graph.
	 */
	public ROSNode[] getGraphNodes() {
		return nodes;
	}

	/**
	 * This method returns all the graph node ids that represents all the nodeId
	 * of the nodes connected in this graph.
	 * 
	 * @return An array of long representing all the graph node ids of this
	 *         graph.
	 */
	public long[] getGraphNodeIds() {
		long[] nodeId = new long[nodes.length];

		for (int i = 0; i < nodes.length; i++) {
			nodeId[i] = nodes[i].getId();
		}
		return nodeId;
	}

	/**
	 * This @method returns a graph node that matches the parametre supplied
	 * 
	 * @param index
	 *            an integer representation of a unique identifier for this node
	 *            in this graph.
	 * @return A graph node that matches the index position supplied.
	 * @throws An
	 *             IllegalStateException when the index is out or range or less
	 *             than 0.
	 */
	public ROSNode getGraphNode(int index) throws IllegalStateException {
		if (index >= 0 && index < nodes.length)
			return nodes[index];
		else
			throw new IllegalStateException("Index out of range");

	}

	/**
	 * This method returns the node that matches the i passed
	 * into this method.
	 * 
	 * @param i
	 *            an integer representation of the unique identifier which the
	 *            system can recognise for each node.
	 * @return the node with the identifier i, or null when no such node exists
	 *         in this graph.
	 * 
	 */
	public ROSNode getNodeById(long i) throws IllegalStateException {
		ROSNode searchedNode = null;
		for (int count = 0; count < nodes.length; count++) {
			if (nodes[count].getId() == i) {
				searchedNode = nodes[count];
				break;
			}
		}
		return searchedNode;

	}

	/**
	 * This method returns the nodes that appear as in-nodes of the nodes in
	 * the current graph.
	 * 
	 * @return An array of ROSNodes, one for each incoming relationship.
	 */
	public ROSNode[] getInNodes() {
		ArrayList<Long> inIndex = new ArrayList<Long>();

		for (ROSNode rosN : getGraphNodes()) {
			for (long in : rosN.getInNodeId()) {
				inIndex.add(in);
			}
		}

		ROSNode[] inNodes = new ROSNode[inIndex.size()];

		for (int i = 0; i < inIndex.size(); i++) {
			inNodes[i] = getNodeById(inIndex.get(i));
		}
		return inNodes;
	}

	/**
	 * This method returns the nodes that appear as out-nodes of the nodes in
	 * the current graph.
	 * 
	 * @return An array of ROSNodes, one for each outgoing relationship.
	 */
	public ROSNode[] getOutNodes() {
		ArrayList<Long> outIndex = new ArrayList<Long>();

		for (ROSNode rosN : getGraphNodes()) {
			for (long out : rosN.getOutNodeId()) {
				outIndex.add(out);
			}
		}

		ROSNode[] outNodes = new ROSNode[outIndex.size()];

		for (int i = 0; i < outIndex.size(); i++) {
			outNodes[i] = getNodeById(outIndex.get(i));
		}
		return outNodes;
	}

	/**
	 * This method determines the existence of a relationship (edge) between two
	 * nodes and returns true if there is an edge and false if there is none.
	 * 
	 * @param from
	 *            a system identifier of a node in the current graph FROM where
	 *            an edge is sought after
	 * @param to
	 *            a system identifier of a node in the current graph TO where an
	 *            edge is sought after
	 * @return true when an edge exists and false when no edge exists.
	 */
	public boolean contains(long from, long to) {
		boolean hasEdge = false;
		for (long out : getOutNodeIds(from)) {
			if (out == to)
				hasEdge = true;

		}
		return hasEdge;
	}

	/**
	 * This method returns all the Verb Nodes that exists in this ROSGraph.
	 * 
	 * @return An array of ROSNodes with Verb label or type
	 */
	public ROSNode[] getVerbNodes() {
		int nodeSize = countVerbNodes();
		int currentNode = 0;
		ROSNode[] verbNodes = new ROSNode[nodeSize];
		for (int count = 0; count < nodes.length; count++) {
			if (nodes[count].getLabel().equalsIgnoreCase("Verb")) {
				verbNodes[currentNode] = nodes[count];
				currentNode++;
			}

		}
		return verbNodes;
	}

	/**
	 * This method the total number of nodes of Verb type in this ROSGraph.
	 * 
	 * @return An integer representation of the number of nodes of Verb type(s)
	 */
	public int countVerbNodes() {
		int verbCount = 0;
		for (int count = 0; count < nodes.length; count++) {
			if (nodes[count].getLabel().equalsIgnoreCase("Verb")) {
				verbCount++;
			}

		}
		return verbCount;
	}

	/**
	 * This method returns all the Noun Nodes that exists in this ROSGraph.
	 * 
	 * @return An array of ROSNodes with Noun label or type
	 */
	public ROSNode[] getNounNodes() {

		int nodeSize = countNounNodes();
		int currentNode = 0;
		ROSNode[] nounNodes = new ROSNode[nodeSize];
		for (int count = 0; count < nodes.length; count++) {
			if (nodes[count].getLabel().equalsIgnoreCase("Noun")) {
				nounNodes[currentNode] = nodes[count];
				currentNode++;
			}

		}
		return nounNodes;
	}

	/**
	 * This method the total number of nodes of Noun type in this ROSGraph.
	 * 
	 * @return An integer representation of the number of nodes of Noun type(s)
	 */
	public int countNounNodes() {
		int nounCount = 0;
		for (int count = 0; count < nodes.length; count++) {
			if (nodes[count].getLabel().equalsIgnoreCase("Noun")) {
				nounCount++;
			}
		}
		return nounCount;
	}

	/**
	 * This method displays all the set attributes of all the node in the this
	 * current graph.
	 * 
	 * @see showData() in ROSNode class.
	 */
	public void showData() {
		for (int count = 0; count < nodes.length; count++) {
			nodes[count].showData();
		}
	}

	/**
	 * This method initializes the ROSGraph object. It sets the graph up by
	 * creating all the available ROSNodes that makes up this graph based on the
	 * retrieved details
	 * 
	 * @param graphId
	 *            A long type representative number that identifies this graph
	 *            and all its details in the database.
	 */
	public final void init(long graphId) {
		ROSInteract rosInteract = new ROSInteract();
		try {
			detailednode[] dNodes = rosInteract.GetNeo4jGraphNodes(graphId);
			populateNodes(dNodes);

		} catch (NullPointerException e) {
			System.err
					.println("Problem initializing the graph database or populating the graph. Make sure Neo4j is up and running as a service and the database is populated with the graphid supplied."
							+ e.getMessage());
			throw e;
		}
	}

	/**
	 * This method initializes the ROSGraph object. It sets the graph up by
	 * creating all the available ROSNodes that makes up this graph based on the
	 * retrieved details.
	 * 
	 * @param graphId
	 *            A string type representative number that identifies this graph
	 *            and all its details in the database.
	 */
	public final void init(String graphId) {
		ROSInteract rosInteract = new ROSInteract();
		try {
			detailednode[] dNodes = rosInteract.GetNeo4jGraphNodes(graphId);
			populateNodes(dNodes);

		} catch (NullPointerException e) {
			System.err
					.println("Problem initializing the graph database or populating the graph. Make sure Neo4j is up and running as a service and the database is populated with the graphid supplied."
							+ e.getMessage());
			throw e;
		}
	}
	/**
	 * This method initializes the ROSGraph object. It sets the graph up by
	 * creating all the available ROSNodes that makes up this graph based on the
	 * retrieved details.
	 * 
	 * @param graphId
	 *            A long type representative number that identifies this graph
	 *            and all its details in the database.
	 */
	public final void init(long graphId,String host,String user,String password) {
		ROSInteract rosInteract = new ROSInteract(host,user,password);
		try {
			detailednode[] dNodes = rosInteract.GetNeo4jGraphNodes(graphId);
			populateNodes(dNodes);

		} catch (NullPointerException e) {
			System.err
					.println("Problem initializing the graph database or populating the graph. Make sure Neo4j is up and running as a service and the database is populated with the graphid supplied."
							+ e.getMessage());
			throw e;
		}
	}
	/**
	 * This method initializes the ROSGraph object. It sets the graph up by
	 * creating all the available ROSNodes that makes up this graph based on the
	 * retrieved details.
	 * 
	 * @param graphId
	 *            A string type representative number that identifies this graph
	 *            and all its details in the database.
	 */
	public final void init(String graphId,String host,String user,String password) {
		ROSInteract rosInteract = new ROSInteract(host,user,password);
		try {
			detailednode[] dNodes = rosInteract.GetNeo4jGraphNodes(graphId);
			populateNodes(dNodes);

		} catch (NullPointerException e) {
			System.err
					.println("Problem initializing the graph database or populating the graph. Make sure Neo4j is up and running as a service and the database is populated with the graphid supplied."
							+ e.getMessage());
			throw e;
		}
	}
	/**
	 * This method populates the ROSGraph object by creating instances of all
	 * available nodes that makes up this ROSGraph by populating its attributes.
	 * 
	 * @param dNodes
	 *            An array of detailedNodes objects tasked to hold each
	 *            retrieved values from the database to be populated here.
	 */

	private void populateNodes(detailednode[] dNodes) {

		int nodeSize = dNodes.length;
		nodes = new ROSNode[nodeSize];

		for (int i = 0; i < dNodes.length; i++) {
			nodes[i] = new ROSNode();
			nodes[i].setId(dNodes[i].nodeId);
			nodes[i].setLabel(dNodes[i].type == 0 ? "Noun" : "Verb");
			nodes[i].setWord(dNodes[i].Word);
			nodes[i].setInDegree(dNodes[i].inDegree);
			nodes[i].setOutDegree(dNodes[i].outDegree);
			nodes[i].setDegree(dNodes[i].degree);

			Map<Long, String> inNodeRel = new HashMap<Long, String>();
			long[] inNodeIds = new long[dNodes[i].inNodeIds.length];
			int c = 0;
			for (long l : dNodes[i].inNodeIds) {
				inNodeIds[c] = dNodes[(int) l].nodeId;
				c++;
				inNodeRel.put(dNodes[(int) l].nodeId, dNodes[i].type == 0 ? "obj"
						: "sbj"
				);
			}
			nodes[i].setInNodeId(inNodeIds);
			nodes[i].setInNodeRelations(inNodeRel);

			Map<Long, String> outNodeRel = new HashMap<Long, String>();
			long[] outNodeIds = new long[dNodes[i].outNodeIds.length];
			c = 0;
			for (long l : dNodes[i].outNodeIds) {
				outNodeIds[c] = dNodes[(int) l].nodeId;
				c++;
				outNodeRel.put(dNodes[(int) l].nodeId, dNodes[i].type == 0 ? "sbj"
						: "obj");
			}
			nodes[i].setOutNodeId(outNodeIds);
			nodes[i].setOutNodeRelations(outNodeRel);
		}

	}
	/**
	 * This method sorts the nodes of this graph according to the degree of the
	 * nodes in each graph. It uses the ROSNodeDegreeComparator class during
	 * comparison.
	 * 
	 * @see compare() of ROSNodeDegreeComparator
	 */

	public final void sortNodeByDegree() {

		Arrays.sort(nodes, new ROSNodeDegreeComparator());
	}

	/**
	 * This method sorts the nodes of this graph according to the Rank of the
	 * nodes in each graph. It uses the ROSNodeRankComparator class during
	 * comparison.
	 * 
	 * @see compare() of ROSNodeRankComparator
	 */
	public final void sortNodeByRank() {

		Arrays.sort(nodes, new ROSNodeRankComparator());

	}

}
