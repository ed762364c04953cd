/*
 * Stand-in for the maker's native GenerateROS library, which builds ROS graphs out of a Neo4j
 * database and cannot be had here. It is empty: AnalogyMapper only System.load()s it, and the Java
 * stand-in ROSInteract in this folder does the work. See README.md.
 */
