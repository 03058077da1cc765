-- Tables of the active database that clients read with SQL through the stand-in application server
-- (ClientUtility.getArrayDataFromActive). The stand-in keeps its data objects in memory, not in
-- tables, so these hold no rows.

-- Stored object counts per class. The builder (ObjectFactory.getCount) reads it first and counts
-- every class it does not list with a filter, which the stand-in answers from the objects it holds.
CREATE TABLE OBJECT_COUNT (
    object_class_name VARCHAR(255) NOT NULL PRIMARY KEY,
    object_count BIGINT NOT NULL
);
