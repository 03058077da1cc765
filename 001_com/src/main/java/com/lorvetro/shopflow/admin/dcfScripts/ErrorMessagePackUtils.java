/*
 * Loads a fixed English (en/US) set of numbered message texts into the database for the message
 * pack named PlantOperationsErrorMessage, replacing the id and text rows that pack held before.
 * The public loader first fills an in-memory map from id to text. It then reads the site number
 * and current pid, finds or creates the MESSAGE_PACK row and its en/US LOCALE_PACK row, deletes
 * the pack's existing MESSAGE_ID and LOCALE_MESSAGE rows, and inserts one id row and one text row
 * per map entry. Every statement is literal SQL text run through the one DBConnectionAdmin passed
 * in, and that connection's vendor decides the current-time function and the string literal form.
 * New pack keys come from incrementing a shared sequence row, the pid fills dm_insert_id and
 * dm_update_id of every inserted row, and main opens an admin connection and runs the loader.
 */
package com.lorvetro.shopflow.admin.dcfScripts;

import com.lorvetro.common.db.agent.DBTypes;
import com.lorvetro.common.db.agent.DBConnectionAdmin;
import com.lorvetro.common.db.agent.DBConnectionFactory;
import com.lorvetro.common.db.agent.DBExecute;
import com.lorvetro.common.db.agent.DBURL;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.regexp.RE;

/**
 * Holds only static helpers and three string constants, so it keeps no state between calls;
 * everything a run needs travels as parameters, starting from the DBConnectionAdmin given to the
 * public loader. The private helpers all take that same connection and have to run in the loader's
 * order, because later ones need keys produced by earlier ones.
 */
public class ErrorMessagePackUtils {

    /**
     * ISO language code compared with LOCALE.iso_language_code in getLocaleKey; together with
     * LOCALE_COUNTRY it picks the one system defined locale whose LOCALE_PACK receives the texts.
     * It is pasted between quotes into that query as is.
     */
    private static final String LOCALE_LANGUAGE = "en"; 
    /**
     * ISO country code matched against LOCALE.iso_country_code in getLocaleKey and also used in
     * that method's failure message, which reads Unable to lookup Locale for en/US when no row
     * matches.
     */
    private static final String LOCALE_COUNTRY = "US"; 
    /**
     * Written to the trx_id column of each of the four kinds of row this class inserts: message
     * ids, locale messages, the message pack and the locale pack. It is appended between single
     * quotes without going through toDBString, so the value must stay free of apostrophes or the
     * statements would not parse.
     */
    private static final String TRX_ID = "system message pack"; 

    
    /**
     * Rebuilds the whole en/US text set of the PlantOperationsErrorMessage pack from the map
     * below. A rerun reuses the pack and locale pack it finds, deletes their old id and text rows
     * and inserts every map entry afresh. Any exception other than the swallowed delete and site
     * lookup errors propagates to the caller. Nothing here rolls back statements already executed,
     * so a failure midway can leave the pack with only part of its rows.
     */
    public static void loadPlantOpsErrorMessagePack( DBConnectionAdmin dbc ) throws Exception {
        // Raw map from message id to English text; both are cast back to String in the insert
        // loop. HashMap keeps no insertion order, so the order of the put calls below has no
        // effect on the order rows are inserted. A repeated id would replace the earlier text and
        // leave one row for that id.
        HashMap messages = new HashMap();
        //Common
        messages.put( "0000", "No error" );
        // Ids here are four-digit zero-padded strings, not numbers, and are written as quoted
        // string literals into message_id. Gaps in the numbering, such as 0002 or 0025, simply
        // produce no row.
        messages.put( "0001", "Unknown error.  See application error log for more details." );
        // Texts with {0}, {1} and so on carry numbered placeholders. This loader stores each
        // pattern verbatim and never substitutes arguments, so the placeholders reach the database
        // exactly as typed.
        messages.put( "0003", "Arithmetic Exception : {0}" );
        messages.put( "0004", "Array Index Out Of Bounds Exception : {0}" );
        messages.put( "0005", "Array Store Exception : {0}" );
        messages.put( "0006", "Class Cast Exception : {0}" );
        messages.put( "0007", "Class Not Found Exception : {0}" );
        messages.put( "0008", "Clone Not Supported Exception : {0}" );
        messages.put( "0009", "Illegal Access Exception : {0}" );
        messages.put( "0010", "Illegal Argument Exception : {0}" );
        messages.put( "0011", "Illegal Monitor State Exception : {0}" );
        messages.put( "0012", "Illegal State Exception : {0}" );
        messages.put( "0013", "Illegal Thread State Exception : {0}" );
        messages.put( "0014", "Index Out Of Bounds Exception : {0}" );
        messages.put( "0015", "Instantiation Exception : {0}" );
        messages.put( "0016", "Interrupted Exception : {0}" );
        messages.put( "0017", "Negative Array Size Exception : {0}" );
        messages.put( "0018", "No Such Field Exception : {0}" );
        messages.put( "0019", "No Such Method Exception : {0}" );
        messages.put( "0020", "Null Pointer Exception : {0}" );
        messages.put( "0021", "Number Format Exception : {0}" );
        messages.put( "0022", "Runtime Exception : {0}" );
        messages.put( "0023", "Security Exception : {0}" );
        messages.put( "0024", "String Index Out Of Bounds Exception : {0}" );
        messages.put( "0026", "SQL Exception message: {0}" );
        messages.put( "0027", "SQL Warning" );
        messages.put( "0050", "Unknown Exception : {0}" );
        messages.put( "0051", "Bad data specified" );
        messages.put( "0052", "Partial quantity is not allowed for lot type {0}." );
        messages.put( "0053", "{0} {1} is not on the route {2}." );
        messages.put( "0054", "Child lot quantity {0} cannot be greater than available parent lot quantity {1}." );
        messages.put( "0057", "The specified route step {0} is not on the route {1}." );
        messages.put( "0058", "The specified {0} {1} revision {2} does not exist." );
        messages.put( "0060", "Carrier cannot be added to itself." );
        messages.put( "0067", "The specified content is not in the carrier." );
        messages.put( "0068", "User {0} has checked out items." );
        messages.put( "0069", "{0} {1} is paused." );
        messages.put( "0070", "Only Paused transaction can be restarted." );
        messages.put( "0071", "The specified object name already exists in the database." );
        messages.put( "0094", "Cannot merge lot {0} into itself." );
        messages.put( "0095", "Unconsume all subassemblies prior to scrapping this lot {0}." );
        messages.put( "0097", "The specified {0} value {1} is invalid." );
        // 0099 uses five placeholders, {0} to {4}; a text may carry any number of them, and the
        // loader neither counts nor checks them.
        messages.put( "0099", "Transaction {0} cannot be performed. {1} {2} contains invalid status {3} and state {4}." );
        messages.put( "0100", "Invalid transaction time {0}." );
        messages.put( "0102", "The specified {0} key {1} does not exist." );
        messages.put( "0108", "Subassembly {0} {1} is closed." );
        // The doubled apostrophe in ''Normal'' is part of the stored text. toDBString doubles each
        // apostrophe again for the SQL literal, so the statement carries ''''Normal'''' and the
        // database stores the two apostrophes exactly as they appear here.
        messages.put( "0109", "Subassembly {0} {1} must be in state ''Normal'' to perform this transaction." );
        messages.put( "0110", "Cannot merge a lot from different order item." );
        messages.put( "0111", "The specified {0} {1} does not exist." );
        messages.put( "0112", "The specified ConsumedPart''s partNumber does not match with BomItem''s partNumber. ConsumedPart''s partNumber={0}, BomItem''s partNumber={1}" );
        messages.put( "0114", "Cannot create a runtime BillOfMaterials from the BillOfMaterials key {0}.  This BillOfMaterials is either too complex, or it may contains circular dependencies on parts." );
        messages.put( "0115", "Cannot merge a serialized lot into an unserialized lot" );
        messages.put( "0117", "The specified data has exceeded column size limit. Column size={0}, data length={1}" );
        messages.put( "0118", "Operation {0} is not on the route {1}" );
        messages.put( "0119", "Cannot find the operation {0} on the main path starting from step {1}" );
        messages.put( "0120", "There is no Part specified for this BomItem {0}." );
        messages.put( "0121", "This transaction was deadlock with another process and has been chosen as the deadlock victim.  Please rerun your transaction." );
        messages.put( "0122", "Cannot perform {0} transaction on master unit {1} because its subassembly {2} status is {3} and state is {4}." );
        messages.put( "0123", "Transaction {0} is not allowed on subassembly {1} {2}." );
        messages.put( "0124", "Your transaction has timeout. Please refer to the documentation for how to increase the transaction timeout value." );
        messages.put( "0125", "The specified object {0} is null." );
        messages.put( "0126", "Part number {0} revision {1} is not referencing any BillOfMaterials." );
        messages.put( "0127", "The specified {0} cannot be null." );
        messages.put( "0130", "{0} {1} is shipped." );
        messages.put( "0131", "{0} {1} is finished." );
        messages.put( "0133", "Failed to execute stored procedure {0}." );
        messages.put( "0134", "Invalid object name ''{0}''." );
        messages.put( "0138", "The subassembly part {0} has already been consumed by another unit." );
        messages.put( "0139", "Cannot change BillOfMaterials or Part for WorkOrderItem {1} because it contains lots." );
        messages.put( "0140", "Table {0} is not empty." );
        messages.put( "0141", "Cannot delete order item {0} because it contains lots." );
        messages.put( "0142", "Transaction {0} requires a positive integer value. The specified value is {1}." );
        messages.put( "0144", "Start transaction is not allowed because {0} {1} is not in an input queue that connects to route step {2}." );
        messages.put( "0145", "Only complete transaction can be performed on route step {0}." );
        messages.put( "0146", "The specified reason code {0} does not satisfy any entry rules on route arc(s) exiting route step {1}." );
        messages.put( "0149", "Transaction start is not allowed at step {0} because the object {1} {2} is new to the route." );
        messages.put( "0151", "{0} {1} is not on an exit queue." );
        messages.put( "0152", "Cannot perform this transaction on objects from historical database." );
        messages.put( "0153", "Only stand alone unit can be merged into lot." );
        messages.put( "0155", "Cannot perform this transaction on objects from active database" );
        messages.put( "0157", "UndoRevive transaction is not allowed. Unit {0} must be a stand alone revived unit." );
        messages.put( "0158", "Cannot change unit to an unserialized lot. Unit serial number = {0}, lot name = {1}" );
        messages.put( "0159", "Cannot undoSerialize a unit that is not stand alone or not being serialized from this lot {0}." );
        messages.put( "0160", "Cannot undoSerialize a lot that contains closed or scrapped units." );
        messages.put( "0162", "Route {0} is not an embedded route of this route {1}." );
        messages.put( "0163", "Adding a {0} lot to a box is not allowed. Box name = {1}, lot name = {2}" );
        messages.put( "0164", "Transaction {0} is not allowed on a serialized lot {1}." );
        messages.put( "0165", "The runtime BillOfMaterials of parent and child lots does not match." );
        messages.put( "0166", "Transaction {0} failed because the specified consumedPart does not exist." );
        messages.put( "0167", "Transaction ConsumePart failed. Cannot consume a serialized lot {0}." );
        messages.put( "0168", "Transaction consumePart is not allowed. The subassembly {0} {1} expiration time {2} has expired." );
        messages.put( "0169", "Administrator privilege required." );
        messages.put( "0170", "The password length should not be shorter than the minimum password length." );
        messages.put( "0172", "Invalid quantity {0}" );
        
        messages.put( "0174", "Cannot remove work center {0} because it is attached to route {1}." );
        messages.put( "0175", "Production line {0} is not attached to route {1}" );
        messages.put( "0177", "WorkCenter {0} is not attached to route step {1}." );
        messages.put( "0178", "Cannot correct attribute {0} of tracked consumed part." );
        
        messages.put( "0179", "Transaction start must be performed prior to completing at route step {0}." );
        messages.put( "0180", "{0} {1} is already on this route." );
        messages.put( "0181", "Invalid serial number specified." );
        messages.put( "0182", "Please configure your database site info using Enterprise Administrator." );
        messages.put( "0183", "Transaction revive is not allowed. Unit {0} is scrapped" );
        messages.put( "0184", "Transaction revive is not allowed. Unit {0} is not closed" );

        // The \" sequences are Java escapes that put plain double quotes into the text. toDBString
        // leaves double quotes untouched because it rewrites only apostrophes.
        messages.put( "0185", "The parameter name \"{0}\" already exist." );
        messages.put( "0191", "The Hierarchy \"{0}\" is either modified or checked out, thus cannot be transferred." );
        messages.put( "0192", "{0} {1} is closed." );
        messages.put( "0193", "{0} {1} is already in the container {2}." );
        messages.put( "0194", "{0} {1} is not closed." );
        messages.put( "0195", "{0} {1} is not in the container {2}." );
        messages.put( "0196", "Transaction {0} is not allowed. {1} {2} is inside a container ''{3}''." );
        messages.put( "0197", "Transaction {0} is not allowed. {1} {2} is inside a closed Box ''{3}''." );
        messages.put( "0198", "Exceed max value limit. Max value={0}, current or user specified value={1}" );
        messages.put( "0201", "Transaction {0} is not allowed. {1} {2} has consumed parts." );
        messages.put( "0202", "The specified Part number {0} revision {1} is not effective." );
        messages.put( "0203", "No current revision for Part Number {0} exists." );
        messages.put( "0204", "Specified Part Number {0} / Part Revision {1} does not exist." );
        messages.put( "0205", "General problem creating template BillOfMaterials for BillOfMaterials key {0}." );
        messages.put( "0207", "{0} {1} is not on the resource route." );
        messages.put( "0209", "Delete TestDefinition is not allowed. TestDefinition {0} contains one or more TestInstances." );
        messages.put( "0210", "Cannot change unit to the same lot." );
        messages.put( "0211", "Box {0} is not empty." );
        messages.put( "0212", "Box {0} is inside a container {1}." );
        messages.put( "0213", "This object {0} {1} is being referenced by other objects." );
        messages.put( "0215", "User {0} has been disabled." );
        messages.put( "0216", "Invalid user account or password." );
        messages.put( "0217", "Parameter-less DataCollectionSet is not allowed." );
        
        messages.put( "0218", "Cannot add box into itself." );
        messages.put( "0219", "Equipment {0} is not a tool." );
        messages.put( "0220", "Equipment {0} is attached to a work center." );
        messages.put( "0221", "Equipment {0} is not attached to any work center." );
        messages.put( "0222", "{0} {1} must be started and completed at the same work center. Start work center = {2}, Complete work center = {3}." );
        messages.put( "0223", "Equipment {0} is not attached to work center {1}." );
        messages.put( "0225", "{0} {1} is already on the embedded route {2}." );
        messages.put( "0226", "{0} {1} is not on an embedded route." );
        messages.put( "0227", "Transaction {0} is not allowed while object is on embedded route." );
        messages.put( "0232", "Your license key is expired." );
        messages.put( "0233", "There is no valid license key." );
        messages.put( "0234", "Transaction {0} is not allowed on {1} Lot {2}." );
        messages.put( "0235", "Transaction consumePart is not allowed. The subassembly {0} {1} is in Box {2}." );
        messages.put( "0236", "Cannot remove production queue {0} because it is attached to route {1}." );
        messages.put( "0238", "Transaction mergeLot failed. Parent and child on hand status does not match." );
        messages.put( "0239", "Transaction mergeLot failed. Parent and child inventory status does not match." );
        messages.put( "0240", "Transaction mergeUnit failed. Parent and child inventory status does not match." );
        messages.put( "0241", "Partial quantity is not allowed. Lot {0} is in a container." );
        messages.put( "0242", "ProductionQueue {0} is not attached to Queue {1}." );
        messages.put( "0243", "Transaction {0} is not allowed on a bin carrier." );
        messages.put( "0244", "Transaction {0} is not allowed on {1} box {2}.}" );
        messages.put( "0245", "Transaction {0} is not allowed while box is in its initialized state. Box name = {1}, box type = {2}." );
        messages.put( "0246", "Transaction {0} is not allowed. The object is in {1} Box. Object name = {2}, object type = {3}" );
        messages.put( "0247", "Transaction is not allowed because the container Box {0} and the content {1} {2} does not have the same state." );
        messages.put( "0248", "A start transaction is required prior to completing at route step {0}. Object name = {1}, object type = {2}." );
        messages.put( "0250", "{0} {1} is on hold." );
        messages.put( "0252", "Box type {0} can not be added to Box type {1}." );
        messages.put( "0253", "Transaction {0} is not allowed. Object name = ''{1}'', object type = ''{2}''." );
        
        messages.put( "0258", "Transaction {0} is not allowed because this box has processed start & complete transactions. Box name = {1}, box type = {2}." );
        messages.put( "0259", "Only standalone object can be added to group or reusable box." );
        messages.put( "0260", "Transaction UndoClose on subassembly unit is not allowed." );
        messages.put( "0261", "Adding a subassembly unit to a box is not allowed. Box name = {0}, subassembly unit = {1}" );
        messages.put( "0262", "User password has expired." );
        messages.put( "0263", "Transaction {0} does not support exploded BomItem {1}." );
        messages.put( "0264", "The specified template BillOfMaterials {0} revision {1} is invalid." );
        messages.put( "0265", "Transaction {0} is not allowed on a Unit that has outstanding hold reservation." );
        messages.put( "0266", "Transaction release is not allowed. {0} {1} was put on hold due to a hold reservation." );
        messages.put( "0267", "Non-integral quantity {0} is not allowed for Lot type {1}." );
        messages.put( "0268", "Lot {0} has zero quantity." );
        messages.put( "0269", "Cannot change Lot {0} to the same OrderItem {1}." );
        messages.put( "0270", "The specified part {0} does not exist or no longer effective." );
        messages.put( "0273", "Transaction {0} is not allowed. Lot {1} has been consumed." );
        messages.put( "0274", "Adding user to or removing users from a saved crew is not allowed." );
        messages.put( "0275", "Invalid User or User is NULL." );
        messages.put( "0276", "The specified user {0} cannot be validated and cannot be added to the crew." );
        messages.put( "0277", "The crew has not been saved." );
        messages.put( "0278", "The specified user {0} is already part of the crew and cannot be added again." );
        messages.put( "0279", "The specified user {0} is not part of the crew and cannot be removed." );
        messages.put( "0280", "The specified approver {0} cannot be validated." );
        messages.put( "0281", "{0} {1} is in DestructiveSample state." );
        messages.put( "0283", "The state of the crew object is invalid.  The main user cannot be null." );
        messages.put( "0285", "Transaction {0} is not allowed. Lot {1} has one or more units with DestructiveSample state." );
        messages.put( "0287", "Cannot UndoDestructiveSample a subassembly unit {0}." );
        messages.put( "0289", "Primary user (creator) of a crew cannot be removed." );
        messages.put( "0294", "One or more DCInstances have owner objects that are null or unsaved." );
        messages.put( "0295", "The number of serial numbers cannot be zero." );
        messages.put( "0296", "The number of serial numbers does not match the lot quantity." );
        messages.put( "0297", "A serial number cannot be blank." );
        messages.put( "0298", "The serial number {0} is repeated in the list of serial numbers." );
        messages.put( "0299", "The specified serial number(s) already in use." );
        messages.put( "0300", "Attribute id {0} does not exist." );
        messages.put( "0301", "The specified filter is not a {0} filter." );
        messages.put( "0302", "Not implemented" );
        messages.put( "0303", "The specified attribute id {0} for object type {1} is invalid." );
        messages.put( "0304", "Creation of FlowLot is not allowed." );
        messages.put( "0305", "System defined locale pack cannot be deleted." );
        messages.put( "0306", "System defined locale message cannot be added, deleted or modified." );
        messages.put( "0307", "System defined message cannot be added, deleted or modified." );
        messages.put( "0308", "The specified Lot key {0} and status key {1} do not exist." );
        messages.put( "0309", "Method {0} is not supported for object type {1}." );
        messages.put( "0310", "Invalid transaction name {0}." );
        messages.put( "0311", "Object {0} array size {1} and object {2} array size {3} is not the same." );
        messages.put( "0312", "The specified template BillOfMaterials handle key {0} does not exist." );
        messages.put( "0313", "Cannot save object from site number {0} to site number {1}." );
        messages.put( "0314", "UDA {0} is not defined." );
        messages.put( "0315", "Cannot change predefined UDA." );
        messages.put( "0316", "{0} {1} does not have a hold reservation {2} at Queue {3}." );
        messages.put( "0317", "Cannot change UDA definition for object type {0}." );
        messages.put( "0318", "{0} {1} already has a hold reservation {2} defined at Queue {3}." );
        messages.put( "0319", "Cannot save a ConsumptionSet that has BomItems from two or more tracked objects." );
        messages.put( "0320", "Cannot perform transaction on {0} DB object." );
        messages.put( "0321", "Please configure the smtp host id using Enterprise Administrator." );
        messages.put( "0322", "Object {0} key {1} is read-only." );
        messages.put( "0323", "Cannot change name or type for a Hierarchy." );
        messages.put( "0324", "Cannot change name for a DataCollectionSet." );
        messages.put( "0325", "Cannot add tool equipment to a workcenter, use the WorkCenter.addTool transaction instead." );
        // 0326 wraps {2} and {5} in parentheses after a (route, step, queue) label; parentheses
        // and braces are plain characters in the stored text and pass through toDBString
        // unchanged.
        messages.put( "0326", "Transaction {0} is not allowed because the route info is mismatched. Box name = {1}, (route, step, queue) = ({2}), content name = {3}, content type = {4}, (route, step, queue) = ({5})." );
        messages.put( "0327", "Changing your password is not allowed when the active authentication provider (user registry) is not PlantOps." );
        messages.put( "0328", "Password check failed for user {0}." );
        messages.put( "0329", "Your new password cannot be the same as any of your previous {0} password(s)." );
        messages.put( "0330", "Invalid Checklist {0}. The checkbox count {1} and checkbox headings {2} is mismatched." );
        messages.put( "0331", "Invalid crew ticket." );
        messages.put( "0332", "The current transaction info object for this transaction is null." );
        messages.put( "0333", "Object {0} name {1} is read-only." );
        messages.put( "0334", "Item data type {0} is not a valid item data type." );
        messages.put( "0335", "User group cannot be null." );
        messages.put( "0336", "The specified object {0} is checked out by user {1}." );
        messages.put( "0337", "The specified object {0} is not checked out." );
        messages.put( "0338", "Object revisioning is enabled on this system. Object {0} {1} must be checked out before it can be saved." );
        messages.put( "0339", "Check out is not allowed because object revisioning is not enable on this system." );
        messages.put( "0340", "All sibling nodes must be on the same hierarchy level." );
        // Entries 0341 to 0344 are short labels rather than error sentences. They still go through
        // the same id and text inserts as every other entry and end up in the same pack.
        messages.put( "0341", "Next Month" );
        messages.put( "0342", "Previous Month" );
        messages.put( "0343", "Next Year" );
        messages.put( "0344", "Previous Year" );
        messages.put( "0345", "The specified tbom key {0} does not belong to {1} {2}." );
        messages.put( "0346", "Transaction {0} is not allowed because the object {1} and the object {2} does not have the same state." );
        messages.put( "0347", "Cannot merge a finished object {0} into an unfinished Lot {1}." );
        messages.put( "0348", "Cannot merge a shipped object {0} into an unshipped Lot {1}." );
        messages.put( "0349", "Cannot merge an unfinished object {0} into a finished Lot {1}." );
        messages.put( "0350", "Cannot merge an unshipped object {0} into a shipped Lot {1}." );
        messages.put( "0351", "Attribute {0} cannot be modified or deleted when its runtime table is not empty." );
        messages.put( "0352", "Index {0} exceed max columns limit. Max columns={1}, current specified column(s)={2}" );
        messages.put( "0353", "All data items must belong to the same definition object." );
        messages.put( "0354", "Cannot add duplicate items to list {0}." );
        messages.put( "0355", "One or more {0} in list {1} does not exist." );
        messages.put( "0356", "The item \"{0}\" is an invalid database column name.  Please use another name." );
        messages.put( "0357", "One or more of the child locations already have a parent location." );
        messages.put( "0358", "Incomplete hierarchy." );
        messages.put( "0359", "Some nodes in the hierarchy have the same key. Node keys must be unique." );
        messages.put( "0360", "The specified object {0} name {1} already exists in the database." );
        messages.put( "0361", "Column {0} contains an invalid object type {1}." );
        messages.put( "0362", "Column {0} references an object {1} key {2} that does not exist." );
        messages.put( "0363", "The specified ConsumedPart key {0} does not belong runtime BomItem key {1}." );
        messages.put( "0364", "The hierarchy level \"{0}\" is an invalid database column name.  Please use another name." );
        messages.put( "0365", "The specified sequence range from {0} to {1} is not enough for generating {2} keys." );
        messages.put( "0367", "The currently logged in username \"{0}\" and the specified username \"{1}\" do not match." );
        messages.put( "0368", "User deletion has been disabled for this site." );
        messages.put( "0369", "Renaming of users has been disabled for this site." );

        messages.put( "0370", "Transaction consumePart is not allowed. The subassembly {0} {1} is in Carrier {2}." );
        messages.put( "0371", "User account {0} has expired." );
        messages.put( "0372", "User password has expired, and is not modifiable." );
        messages.put( "0373", "Validation of current password failed when attempting to change password for user \"{0}\"." );
        messages.put( "0374", "The runtime table {0} has exceeded the max row size limit. Max allowed row size={1}, table row size={2}." );
        messages.put( "0375", "Adding partial lot to a group or reusable box is not allowed." );
        messages.put( "0376", "Transaction ConsumePart failed. lot type={0}, name={1}, key={2}, status key={3}." );
        messages.put( "0377", "Over consumption is not allowed on subassembly lot {0}. Lot's (quantity={1}, quantity_consumed={2}), consumption quantity={3}." );
        messages.put( "0378", "The requested transaction has exceed the quantity limit. Lot key={0}, status key={1}, avail quantity={2}, process quantity={3}." );
        messages.put( "0379", "Transaction {0} is not allowed. The Lot has one or more Units in a Group, Reusable, or Tracked Reusable Box. Lot name = {1}." );
        messages.put( "0380", "Transaction {0} is not allowed. The Work Order has one or more Lots and/or Units in a Group, Reusable, or Tracked Reusable Box. Work Order number = {1}." );
        messages.put( "0381", "Lot key {0} and status key {1} does not exist." );
        messages.put( "0382", "Cannot save a Parameter, Specification, DCSInstance, and ATRow object that has associated Parameter and/or Specification." );
        messages.put( "0383", "Cannot save Parameter {0} because one or more associated Route Steps do not exist." );
        messages.put( "0384", "Cannot save Parameter {0} because its {1} object value with key {2} does not exist." );
        messages.put( "0385", "Cannot save Parameter {0} because its {1} object value cannot be associated to a Parameter." );
        messages.put( "0386", "Cannot save Parameter {0} because its decimal value {1} cannot be rescaled by the scale {2} without an error or loss of precision." );
        messages.put( "0387", "Cannot save Parameter {0} because its parent key {1} and type {2} do not match those of the parent object of key {3} and type {4}." );
        messages.put( "0388", "Decimal value {0} cannot be rescaled by the scale {1} without an error or loss of precision. Object Type={2}, Name={3}" );
        messages.put( "0389", "Mix consumption is not allowed on BomItem. Object type={0}, Object name={1}, BomItem name={2}" );
        messages.put( "0390", "Over replacement consumption is not allowed on AlternateBomItem with part number \"{0}\" revision \"{1}\".  Max Replacement Percent={2}, Substitution Percent={3}." );
        messages.put( "0391", "Consumption is not allowed on BomItem with processing type of OUTPUT. Object type={0}, Object name={1}, BomItem name={2}" );
        messages.put( "0392", "AlternateBomItem ratio must be greater than zero. Specified ratio={0}" );
        // Characters such as <= and parentheses are stored as written, since the only character
        // toDBString changes is the apostrophe.
        messages.put( "0393", "Decimal scale {0} is invalid. Valid decimal scale is between 0 and 9 (0 <= scale <= 9)." );
        messages.put( "0394", "Cannot save Parameter {0} because its Specification has a {1} value {2} which cannot be rescaled by the scale {3} without an error or loss of precision." );
        messages.put( "0395", "Route {0} has the following steps to be removed that are associated to Parameters: {1}." );
        messages.put( "0396", "Transaction {0} cannot be performed. BomItem must have processing type of OUTPUT or INTERMEDIATE. BomItem name={1}, processing type={2}." );
        messages.put( "0397", "Transaction {0} cannot be performed. BomItem of processing type OUTPUT or INTERMEDIATE must be specified." );
        messages.put( "0398", "Cannot save Parameter {0} because its data type {1} is not allowed." );
        messages.put( "0399", "The BillOfMaterials {0} contains BomItem with duplicate AlternateBomItems part. BomItem key={1}, alternate part number={2}." );
        messages.put( "0400", "Transaction {0} cannot be performed.  The AlternateBomItem must be from the BomItem that the ConsumedPart belongs to." );
        messages.put( "0401", "Transaction {0} cannot be performed. The specified partNumber {1} does not match with the partNumber of the BomItem or AlternateBomItems." );
        messages.put( "0402", "Transaction {0} cannot be performed. The specified BomItem name {1} key {2} must belongs to the output lot parent lot key {3}." );
        messages.put( "0403", "Route {0} has the following steps to be removed that are associated to build-time ConsumptionPlan: {1}." );
        messages.put( "0404", "Route {0} has the following steps to be removed that are associated to build-time ProductionPlan: {1}." );
        messages.put( "0405", "Route {0} has the following steps to be removed that are associated to runtime ConsumptionPlan: {1}." );
        messages.put( "0406", "Route {0} has the following steps to be removed that are associated to runtime ProductionPlan: {1}." );
        messages.put( "0407", "Route {0} has the following steps to be removed that are associated to template ConsumptionPlan: {1}." );
        messages.put( "0408", "Route {0} has the following steps to be removed that are associated to template ProductionPlan: {1}." );
        messages.put( "0409", "Invalid bomType {0}." );
        messages.put( "0410", "Cannot save BomItem because its processing type {0} is not allowed." );
        messages.put( "0411", "This message will be fixed in the next build." );
        messages.put( "0412", "MaxReplacementPercent should between 0 and 100 in {0}." );
        messages.put( "0413", "Quantity must be greater than or equal to zero in {0}." );
        messages.put( "0414", "The user with empty password can not be saved. Please set the password." );
        messages.put( "0415", "The object {0} needs to be saved." );
        messages.put( "0416", "The maximum length of category for object {0} is 50 characters." );
        messages.put( "0417", "Cannot save BomItem because its MaxPercentEnforcement type should be 0 or 1. BomItem name={0}, MaxPercentEnforcement type={1}." );
        messages.put( "0418", "User \"{0}\" can not modify the password." );
        messages.put( "0419", "Cannot associate object {0} to an embedded step {1}." );
        messages.put( "0420", "Cannot save part because its tracked mode {0} is not allowed." );
        messages.put( "0421", "Cannot save route because its enforcement type {0} is not allowed." );
        messages.put( "0422", "Index columns of the index {0} cannot be null." );
        messages.put( "0423", "Cannot find AT Definition {0}" );
        messages.put( "0424", "The specified {0} does not exist." );
        messages.put( "0425", "User {0} is already logged on as the current user." );
        messages.put( "0426", "Logon Message" );
        messages.put( "0427", "The specified subfilter is already exist." );
        messages.put( "0430", "The type of {0} can't be changed, please recreate a new parameter." );
        messages.put( "0431", "The object type of {0} can't be changed, please recreate a new parameter." );
        messages.put( "0432", "The length of the {0} name should not be more than {1} characters." );
        messages.put( "0433", "The maximum length of description for object {0} is 255 characters." );
        
        // The 05xx ids start a separate range after 0433. Only the string value of an id matters,
        // so ranges need not be contiguous.
        messages.put( "0501", "The system is busy now and caused database dead lock failure, please try again later." );
        messages.put( "0502", "The system is busy now and caused database timed out failure, please try again later." );
        messages.put( "0503", "The query is timed out, please try again later." );
        
        //Measurement
        messages.put( "8000", "These two measured values are not comparable." );
        // 8002 and 8003 share identical text under different ids. Rows are keyed by id, not by
        // text, so each still gets its own MESSAGE_ID and LOCALE_MESSAGE row.
        messages.put( "8001", "Cannot convert." );
        messages.put( "8002", "Cannot multiply these two values." );
        messages.put( "8003", "Cannot multiply these two values." );
        messages.put( "8004", "Cannot take percent." );
        messages.put( "8005", "Cannot divide." );
        messages.put( "8006", "Cannot find percent." );
        messages.put( "8007", "Cannot create UoMConversion with null as target UnitOfMeasure." );
        messages.put( "8008", "Cannot parse." );
        
        //Swing Auth Ui
        messages.put( "8009", "Your password will expire on {0}, would you like to change it now?" );
        messages.put( "8010", "Please enter a valid user name" );
        messages.put( "8011", "Please enter a valid password" );
        // 8012 holds the full password complexity sentence with five placeholders in one text.
        // Entries 8040 to 8045 below hold the same wording split into a lead-in and one criterion
        // per id.
        messages.put( "8012", "The password supplied does not meet minimum complexity requirements. Please enter another password that meets all the following criteria: the password length should not be shorter than {0}; contains at least {1} uppercase character(s); contains at least {2} lowercase character(s); contains at least {3} number(s); contains at least {4} non-alphanumeric character(s)(such as $,@,&,^)." );
        
        //User
        messages.put( "8013", "Deleting default UserGroup {0} is not allowed." );
        messages.put( "8014", "An invocation on method {0} is not allowed. System enforces an access privilege be specified." );
        messages.put( "8015", "An invocation on method {0} is not allowed. User {1} is not a performer member of AccessPrivilege {2}." );
        messages.put( "8016", "An invocation on method {0} is not allowed. User {1} is not a verifier member of AccessPrivilege {2}." );
        messages.put( "8017", "An invocation on method {0} is not allowed. The AccessPrivilege {1} requires the performer e-signature be provided." );
        messages.put( "8018", "An invocation on method {0} is not allowed. The AccessPrivilege {1} requires the verifier e-signature be provided." );
        messages.put( "8019", "Deleting ejb default AccessPrivilege {0} is not allowed." );
        messages.put( "8020", "Deleting system defined  AccessPrivilege {0} is not allowed." );
        messages.put( "8021", "Updating the name of system defined  AccessPrivilege {0} is not allowed." );
        messages.put( "8022", "The AccessPrivilege {0} is referenced by following classes {1}. Deleting the AccessPrivilege is not allowed." );
        messages.put( "8023", "Your password has expired.  You are required to change your password now." );
        messages.put( "8024", "Not supported for non-RMI/IIOP connection." );
        messages.put( "8025", "Not supported for non-IBM_JRE in WebSphere." );
        
        //ACCESSPRIVILEGE
        messages.put( "8026", "AccessPrivilege requires at least one performer user group." );
        messages.put( "8027", "User {0} must be a member of at least one user group." );
        messages.put( "8028", "The specified AccessPrivilege {0} is not effective." );
        messages.put( "8029", "EJB default AccessPrivilege {0} is not effective." );
        messages.put( "8030", "{0} is not valid in this environment." );
        messages.put( "8031", "{0} AccessPrivilege argument cannot be null." );
        messages.put( "8032", "Transaction {0} is not allowed while this AccessPrivilege's performer is not initialized." );
        messages.put( "8033", "{0} argument must be {1}a Form." );
        messages.put( "8034", "{0} user {1} signs successfully." );
        messages.put( "8035", "The verifier user must be a different user than the performer." );
        
        //UserTransaction
        
        messages.put( "8036", "UserTransaction not supported nested transactions." );
        messages.put( "8037", "UserTransaction thread already shutdown, please get a new UserTransaction and try again." );
        messages.put( "8038", "UserTransaction commit error because it already marked rollback." );
                
        //ESignature Info
        messages.put( "8039", "The electronic signature information is not loaded." );
        
        //Password
        messages.put( "8040", "The password supplied does not meet minimum complexity requirements. Please enter another password that meets all the following criteria: " );
        // Each of 8041 to 8045 carries a single placeholder numbered {0} within its own text,
        // unlike 8012, where the same criteria use {0} through {4} in one string.
        messages.put( "8041", "the password length should not be shorter than {0};" );
        messages.put( "8042", "contains at least {0} uppercase character(s);" );
        messages.put( "8043", "contains at least {0} lowercase character(s);" );
        messages.put( "8044", "contains at least {0} number(s);" );
        messages.put( "8045", "contains at least {0} non-alphanumeric character(s)(such as $,@,&,^)." );
        messages.put( "8046", "Transaction {0} is only allowed on a bin carrier." );

        //Sublot transaction
        messages.put( "8047", "Transaction {0} is not allowed. Batch and Sublot must have the same type of unit of measure. Batch UoM={1}, Sublot UoM={2}." );
        messages.put( "8048", "Transaction {0} is not allowed. At least one CreationSublotInfo is required." );
        messages.put( "8049", "Transaction {0} is not allowed. At least one TransferSublotInfo is required." );
        messages.put( "8050", "Transaction {0} is not allowed. The specified quantity value must be greater than zero." );
        messages.put( "8051", "Transaction {0} is not allowed. The specified quantity value must be greater than or equal to zero." );
        messages.put( "8052", "Transaction {0} is not allowed. The source Sublot {1}''s transferred quantity must not be more than Sublot''s total quantity." );
        messages.put( "8053", "Transaction {0} is not allowed. The transferred quantity must have the same unit of measure type as the source sublot." );
        messages.put( "8054", "Transaction {0} is not allowed. The source Sublot {1} do not exist." );
        messages.put( "8055", "Deletion of {0} is not allowed." );
        messages.put( "8056", "Route {0} has the following steps to be removed that are associated to MFCs: {1}." );
        messages.put( "8057", "ProcessBom {0} has the following process bom items to be removed that are associated to MFCs: {1}." );
        messages.put( "8058", "Transaction {0} is not allowed. The OrderStepInput {1} already has a Sublot attached to it." );
        
        //locale
        messages.put( "8059", "Locale {0} must have a country code." );
        messages.put( "8060", "Updating the name of the system defined UserGroup {0} is not allowed." );
        messages.put( "8061", "System defined locale {0} cannot be deleted or modified." );
        
        //The system defined semantic property cannot be deleted or modified.
          messages.put( "8062", "System defined Semantic Property {0} cannot be deleted or modified." );
          
          //Reporting - Administration
          messages.put( "8070", "Cannot create report since there is no report design with name ''{0}'' and revision ''{1}'' in the system." );
          messages.put( "8071", "Cannot print report since there is no report design assigned to it." );
          messages.put( "8072", "Cannot print or save report since it has not been generated yet." );
          messages.put( "8073", "Cannot modify a report that has already been printed and saved." );
      // The apostrophes around {0} and {1} are doubled here too. After toDBString doubles them
      // again, the SQL literal holds four apostrophes on each side and the stored text keeps two.
      messages.put( "8074", "The global variable ''{0}'' defined in the report data set is not included in the report data definition ''{1}''." );
        messages.put( "8075", "The global variable ''{0}'' defined in the report data set is not defined as global in the report data definition ''{1}''." );
        messages.put( "8076", "The dynamic variable ''{0}'' defined in the report data set is not included in the report data definition ''{1}''." );
        messages.put( "8077", "The dynamic variable ''{0}'' defined in the report data set is defined as global in the report data definition ''{1}''." );
        messages.put( "8078", "The design of this report does not allow a preview." );
        messages.put( "8080", "Name of report design is invalid." );
        messages.put( "8081", "The following parameters/fields in the report design are missing from the report data definition:" );
        messages.put( "8082", "{0}. ''{1}'' ({3})" );
        messages.put( "8090", "The report design was exported with warnings: " );
        messages.put( "8091", "An error has occurred while exporting the report design: " );
        messages.put( "8092", "An error has occurred while importing the report design: " );
        messages.put( "8093", "An error has occurred while resetting the report design: " );
        messages.put( "8094", "An error has occurred while previewing the report preview: " );
        messages.put( "8095", "An error has occurred while starting the report designer: " );
        messages.put( "8096", "Report design exported successfully to: " );
        // Some calls from here put a space before the comma after the id. The spacing is Java
        // source layout only, and the id stored is still the plain string, such as 8097.
        messages.put( "8097" , "Report design imported successfully from: " );
        messages.put( "8098" , "Report design reset successfully." );
        
        //Reporting - Administration - POJO-entity data bean mapper
        messages.put( "8100" , "Cannot find data or value for field ''{0}'' in row {1}." );
        
        //Reporting - Designer
        messages.put( "8101" , "The parameter ''{0}'' is not included as global variable in the report data definition ''{1}''." );
        messages.put( "8102" , "The data type of the parameter ''{0}'' differs from that of the global variable with the same name defined in the report data definition ''{1}''." );
        messages.put( "8103" , "The field ''{0}'' is not included as dynamic variable in the report data definition ''{1}''." );
        messages.put( "8104" , "The data type of the field ''{0}'' differs from that of the dynamic variable with the same name defined in the report data definition ''{1}''." );
        messages.put( "8105" , "Cannot import the report design since the import file ''{0}'' contains an invalid JRXML format." );
        messages.put( "8106" , "Cannot print report since there is no printer ''{0}'' available in the system." );
        
        //ATDef cache
        messages.put( "8110" , "Invalid object class number: ''{0}''" );
        messages.put( "8111" , "Invalid data type: ''{0}''" );

        //Schedule report
        messages.put( "8112" , "Are you sure you want to delete {0}?" );

        //Circular update or delete AccessPrivilege not allowed
        messages.put( "8113" , "Assigning update or delete AccessPrivilege to an AccessPrivilege {0} itself is not allowed." );

        //Label Reporting
        messages.put( "8114" , "This Label Design is locked and could not be removed." );

        //Auto Consumption Transaction
        messages.put( "8115" , "No parts to consume for this BOM item {0}." );

        //Tracked Measurement
        messages.put( "8116" , "Transaction {0} is not allowed. {1} and {2} must have the same type of unit of measure. MeasuredValue UoM={3}, MeasuredValue UoM={4}." );
        messages.put( "8117" , "Transaction {0} is not allowed. {1} and {2} must have the same scale of measured value. MeasuredValue Scale={3}, MeasuredValue Scale={4}." );
        messages.put( "8118" , "The user must provide a {0} signature comment when signing." );

      //ATDefinition
        messages.put( "8119" , "If second signature is defined, second signers must be exist" );
        messages.put( "8120" , "User {0} the {1} signature." );
        messages.put( "8121" , "The length of the default value of string type should be less than defined text length." );
        messages.put( "8122" , "Column(s) already indexed." );
        messages.put( "8123" , "Esignature sign on fail since user {0} is not a performer member of AccessPrivilege {1}." );
        messages.put( "8124" , "Esignature sign on fail since user {0} is not a verifier member of AccessPrivilege {1}." );
        
        // The whole text of 8125 is its first placeholder followed by a period, so nothing but
        // {0}. is stored for this id.
        messages.put( "8125" , "{0}." );
        
      //FSM API and Versioning rules API
        //FSM
        messages.put( "8126" , "The specified FSM Configuration does not exist. Class type={0}, FSM Relationship={1}, State={2}." );
        
        messages.put( "8127" , "Saving or deleting of system defined SemanticProperty {0} is not allowed." );
        messages.put( "8128" , "Transaction {0} is not allowed. The object {1} is not associated to a FlexibleStateModel with the relationship name {2}." );
        messages.put( "8129" , "Transaction {0} is not allowed. The State {1} has an exit expression." );
        
        messages.put( "8130" , "The FlexibleStateModel {0} must have a default state." );
        messages.put( "8131" , "The specified FSM Configuration Item does not exist. Class type={0}, FSM Relationship={1}, FSM key={2}." );
        messages.put( "8132" , "Can not find Semantic Property for an Override Value. Parent object={0}, Semantic Property key={1}." );
        messages.put( "8133" , "Can not assign duplicate Semantic Properties for State {0}. Semantic Property key={1}." );
        messages.put( "8134" , "Can not assign duplicate Semantic Properties for Transition Instance {0}. Semantic Property key={1}." );
        messages.put( "8135" , "Can not set more than one Override Value for the same Semantic Property on State {0}. Semantic Property key={1}." );
        messages.put( "8136" , "Can not set more than one Override Value for the same Semantic Property on Transition Instance {0}. Semantic Property key={1}." );
        messages.put( "8137" , "Specified Semantic Property Set doe not exist. Semantic Property Set key={0}." );
        messages.put( "8138" , "The Semantic Property (Semantic Property key={2}) assigned to the State {0} is not in a Semantic Property Set assigned to the FSM {1}" );
        messages.put( "8139" , "The Semantic Property (Semantic Property key={2}) assigned to the Transition Instance {0} is not in a Semantic Property Set assigned to the FSM {1}" );
        messages.put( "8140" , "The Transition Instance {0} in FlexibleStateModel {1} must have a Current State." );
        messages.put( "8141" , "The Transition Instance {0} in FlexibleStateModel {1} must have a Next State." );
        messages.put( "8142" , "The Transition Instance {0} in FlexibleStateModel {1} must have a Current Transition" );
        messages.put( "8143" , "The specified Messages object does not exist.  Message Package Set key={0}." );
        messages.put( "8144" , "The {0} assigned MessageID {1} is not in Messages object." );
        messages.put( "8145" , "The IsTrueTransition {0} specified on StateExitExpression does not exist in FlexibleStateModel {1}. " );
        messages.put( "8146" , "The IsFalseTransition {0} specified on StateExitExpression does not exist in FlexibleStateModel {1}. " );
        
        //STAttribute
        messages.put( "8147" , "Saving a Semantic Property {0} with invalid Semantic Type is not allowed." );
        messages.put( "8148" , "Saving a Semantic Property {0} with invalid Used For Type is not allowed." );
        messages.put( "8149" , "Saving a Semantic Property {0} with unsupported Object Type is not allowed." );
        messages.put( "8150" , "Saving an invalid default data value {0} for the Semantic Property {1}." );
        messages.put( "8151" , "Cannot save a Semantic Property {0} because its default object value {1} does not exist." );
        
        //BasicInfoBuffer
        messages.put( "8152" , "Transaction applyTransition is not allowed. The pre-transition event handlers return an error." );
        messages.put( "8153" , "State reference by transitionInstance. stateName = {0}." );
        messages.put( "8154" , "Transition reference by transitionInstance. transitionName = {0}." );
        messages.put( "8155" , "The Default State {0} of the FSM {1} doesn't belong to this FSM." );
        messages.put( "8156" , "SemanticProperties that are used for transition are not allowed to be added to States. StateName = {0}." );
        messages.put( "8157" , "SemanticProperties that are used for state are not allowed to be added to TransitionInstances. TransitionInstanceName = {0}." );
        messages.put( "8158" , "Saving a FSM {0} with unsupported Data Type is not allowed." );
        messages.put( "8159" , "Saving an invalid default data value {0} for the Override value {1}." );
        messages.put( "8160" , "Cannot save a FSM {0} because its override object value {1} does not exist." );
        messages.put( "8161" , "Saving a Semantic Property {0} with unsupported Data Type is not allowed." );
        messages.put( "8162" , "Transaction {0} is not allowed. The permission SemanticProperty {1} cannot be found in the current state of the object {2}.  Current State={3}, FSM Relationship Name={4})." );
        messages.put( "8163" , "Deleting or updating a FSMConfigurationItem is not allowed, it has been referenced by some {0} objects. Relationship name={1}, RelationshipType= {2}, FSM = {3}." );
        messages.put( "8164" , "Deleting or updating a State is not allowed, it has been reference by some {0} object. StateName = {1}." );
        messages.put( "8165" , "Create a new FSMConfiguration {0} is not allowed." );
        
        //Versioning rules
        
          messages.put( "8166" , "Versioning vertical rule violation: this current state should be effective" );
          messages.put( "8167" , "Versioning vertical rule violation: the current state's rank is too high" );
          messages.put( "8168" , "Versioning vertical rule violation: the child object's effectivity start time is too late" );
          messages.put( "8169" , "Versioning vertical rule violation: the child object's effectivity end time is too early" );
          messages.put( "8170" , "Versioning vertical rule violation: the current state's rank is too low" );
          messages.put( "8171" , "Versioning rules violation exception" );
          messages.put( "8172" , "Can not find a transition to move current state to effective state" );
          messages.put( "8173" , "Can not find a transition to move current state to the state with required rank value" );
          
          //Versioning abstract event handler
          messages.put( "8174" , "Transaction {0} is not allowed. The FSM relationship name {1} is reserved by the system." );
           
            //Versioning new object event handler
          messages.put( "8175" , "Versioning rules violation exception: this object effectivity period has overlap with others" );
          messages.put( "8176" , "Versioning rules violation exception: the revision field of this object should be integer" );
          messages.put( "8177" , "Versioning Vertical Rule Validation Exception" );
          messages.put( "8178" , "Versioning vertical rule violation: this current state should be ineffective" );
          // 8179 repeats the text of 8170 word for word, and both ids are kept as separate rows.
          // The single apostrophe in state's becomes '' in the SQL literal and is stored as one
          // apostrophe.
          messages.put( "8179" , "Versioning vertical rule violation: the current state's rank is too low" );
          messages.put( "8180" , "Versioning vertical rule violation: the parent object's effectivity start time is too earlier" );
          messages.put( "8181" , "Versioning vertical rule violation: the parent object's effectivity end time is too late" );
          messages.put( "8182" , "Versioning vertical rule violation: the current state's rank is high" );
          messages.put( "8183" , "The {0} FSMConfiguration contains the duplicate Automatic FSMConfigurationItem with relationship name {1}." );
          
          messages.put( "8184" , "Transaction {0} is not allowed. The attached Sublot {1} on OrderStepInput has already been used to produce other sublots." );
          
          //The system doesn't support old lifecycle objects.
          messages.put( "8185" , "Transaction {0} cannot be performed. Unit {1} in old lifecycle." );
          messages.put( "8186" , "Transaction {0} is not allowed. Group box {1} contains old lifecycle unit." );
          
          /*
           * User exception handling
           */
          //Handles a duplicate entry or DB constraint
          messages.put( "8187", "Unique constraint violation. Constraint name={0}");
          //Handles a change of user password
          messages.put( "8188", "The length of the {0} password should not be more than {1} characters.");
          messages.put( "8189", "The length of the {0} note should not be more than {1} characters.");
          
          //SubLot related transactions
          
          messages.put( "8190" , "Transaction {0} is not allowed. The source Sublot(key={1}) is not attached to an OrderStepInput(key={2}) on OrderStep(key={3})." );
          messages.put( "8191" , "Transaction {0} is not allowed. The specified OrderStepInput(key={1}) does not exist on OrderStep(key={2})." );
          messages.put( "8192" , "Transaction {0} is not allowed. The specified source Sublot(key={1}) attached to which OrderStepInput can not be determined, please specify the OrderStepInput explicitly in SourceSublotInfo." );
          messages.put( "8193" , "Transaction {0} is not allowed. No OrderStepInput exists on OrderStep(key={1})." );
          messages.put( "8194" , "Transaction {0} is not allowed. The OrderStepInput(key={1}) does not have a Sublot attached." );

          messages.put( "8195", "Transaction {0} is not allowed. The object {1} is checked out.");
        messages.put( "8196", "PlantOps method called with unauthenticated user.  Please have your system administrator correct your SAS client configuration.");
        messages.put( "8197", "Transaction {0} is not allowed. Unit {1} was serialized from a Serialized Lot.");
        
        //OverFulfillment
        messages.put( "8198" , "Transaction {0} is not allowed. The Order {1} has OrderItem that contains more than one Lot objects." );
        messages.put( "8199" , "Transaction {0} is not allowed. The OrderItem {1} in Order {2} does not match with any OrderItems in Order {3} by comparing its Part, BOM, and quantity in progress attributes." );
        // Ids 81100 to 81102 have five characters. message_id values are written as string
        // literals of any length, and these do not clash with 8110 to 8112 because the strings
        // differ.
        messages.put("81100", "Transaction {0} is not allowed. The Unit {1} and Unit {2} does not have matching {3}.");
        messages.put("81101", "Transaction {0} is not allowed. The Unit {1} is stand alone.");
        messages.put("81102", "Transaction {0} is not allowed. System cannot find matching units for the pair of orderItems ({1}, {2}).");
      
          
      //ATDefinition
        messages.put( "8200" , "Cannot create ATRow for a dependent ATDefinition." );
        messages.put( "8201" , "Cannot create DependentATRow for a standalone or parent ATDefinition." );
        messages.put( "8202" , "The ATDefinition {0} is not a dependent of the ATDefinition {1}." );
        messages.put( "8203" , "Cannot create ATRowFilter for a dependent ATDefinition." );
        messages.put( "8204" , "The dependent ATDefinition (name={0}) cannot be saved individually.  Save its parent ATDefinition instead." );
        messages.put( "8205" , "The dependent ATDefinition (name={0}) cannot be deleted individually.  Mark it as deleted then save its parent ATDefinition instead." );
        messages.put( "8206" , "The dependent ATDefinition (name={0}) has no parent_key assigned." );
        messages.put( "8207" , "The parent ATDefinition (name={0}) must have at least one dependent ATDefinition." );
        messages.put( "8208" , "The stand alone ATDefinition (name={0}) cannot have referenced to a parent ATDefinition or contain any dependent ATDefinition." );

        messages.put("8209", "Carrier {0} is not empty.");
        messages.put("8210", "Carrier {0} exist parent carrier {1}.");
        
        messages.put("8211", "The ATDefinition (name={0}) cannot be set to exportable because its runtime data has duplicate ATRow name.");
        
          // Sublot Exception
        messages.put( "8212" , "Unplanned consumption of Sublot is not allowed. BomItem Name={0}" );
        messages.put( "8213" , "Over consumption is not allowed. Sublot(name={0}, quantity={1}), consume quantity={2}." );
        messages.put( "8214" , "{0} is not allowed. Sublot Consumption has occurred on the {1}(name={2})." );
        messages.put( "8215" , "The runtime BomItem(name={0}) doesn't belong to the tracked type(name={1})." );
        messages.put( "8216" , "The ATDefinition(name={0}, type={1}) is being referenced by other object(s). Any modification that causes its type to change is not allowed." );
        
          //StateHistory/StateArc
          messages.put( "9000" , "The FlexibleStateModel {0} already contains a STADefinition object." );
          messages.put( "9001" , "The STADefinition ({0}) contains an index that has no column specified." );
          messages.put( "9002" , "The FlexibleStateModel {0} does not contain a STADefinition." );

          //Equipment
          messages.put( "9003" , "Equipment (name={0}) is a tool.  It cannot contain other equipment." );
          messages.put( "9004" , "Equipment (name={0}) is a tool.  It cannot be a child of other equipment." );
        messages.put( "9005" , "Transaction produceSublot is not allowed.  The specified part (key={0}) does not match with the Batch's part (key={1})." );
        messages.put( "9006" , "Transaction produceSublot is not allowed.  The specified sublot (name={0}) is not an output at the current ProcessStep (name={1})." );
        messages.put( "9007" , "Transaction {0} is not allowed.  A ProcessStep must have siblingNumber=0 to be replicated." );
          messages.put( "9008" , "Equipment (name={0}) is a child of other equipment.  It cannot be changed to a tool." );
          
          //Holds
          messages.put( "9009" , "Transaction {0} is not allowed.  The current state (name={1}) and transition (name={2}) resulted in a null transition instance. Object {3}" );
          messages.put( "9010" , "The specified Transition (name={0}) does not exist within the FlexibleStateModel (name={1})." );
          messages.put( "9011" , "The {0} already contains {1}.");
          
          //ObjectStateHistory
          messages.put( "9012" , "Transaction {0} is not allowed.  The specified ObjectStateHistory (key={1}) is current.");
          messages.put( "9013" , "The specified State {0} does not exist within the FlexibleStateModel {1}." );
          messages.put( "9014" , "The split time must be in the entryTime to exitTime range of the ObjectStateHistory instance. entryTime={0}, exitTime={1}, splitTime={2}" );
          
          //ISA88:
          messages.put( "9015" , "Transaction {0} is not allowed. There is no produced Sublot at the specified {1}." );
          messages.put( "9016" , "Transaction {0} is not allowed. The ProcessStep (key={1}) does not own the specified ProducedSublotInfo (key={2})." );
          messages.put( "9017" , "Transaction {0} is not allowed. The Sublot (key={1}) has been consumed into the ProcessStep (key={2})." );
          messages.put( "9018" , "Transaction {0} is not allowed. The Sublot (key={1}) has been transferred into Sublot (key={2})." );
          messages.put( "9019" , "Transaction {0} is not allowed. The produced quantity {1} is higher than the Sublot (key={2}) quantity {3}.");
          messages.put("9020","The specified ProcessStep sequence cannot be removed. ProcessStep (key={0}) within this sequence has done consumption or production." );      
          messages.put("9021","ProcessStep sequence number cannot be less than zero. ");
          messages.put("9022","The specified ProcessStep sequence (sequenceNumber={0}) does not exist.");
          
          
          messages.put( "9100" , "Type Mismatch Error: input field {0}, it's input type:{1}");
          messages.put( "9101", "Required value missing Error: input field {0} can not be null.");
          messages.put( "9103" , "Out of Range Error: input field {0} is out of range. The current input value is {1}");
          messages.put( "9104" , "Object name must not be null or empty.");     
          
          //CarrierExt
          messages.put( "9105" , "Transaction {0} is not allowed.  The Carrier of type Inventory cannot contain or be contained by any type of Carrier.");
          messages.put( "9106" , "Transaction {0} is not allowed.  The Carrier (name={1}) does not belong to the same CarrierClass enforced by the materials of the Sublot (name={2}).");
          
          //Connection
          messages.put( "9200" , "This pair of Ports is invalid.  Connection cannot be constructed. Port1 (name={0}, type={1}, ownerKey={2}), Port2 (name={3}, type={4}, ownerKey={5})." );
          // The class name inside this text is stored as ordinary characters; the loader does not
          // resolve or check it.
          messages.put( "9201" , "Invalid port type {0}. See com.lorvetro.shopflow.common.constants.IPortTypes for a valid list of Port types." );
          messages.put( "9202" , "Port {0} must be owned by an IDConnectable object." );
          messages.put( "9203" , "Invalid Connection {0}.  This connection is not connected to any ports." );
          messages.put( "9204" , "Cannot save Port (name={0}).  A newly created Port must be saved through its containing object." );
          messages.put( "9205" , "Cannot save Connection (name={0}).  A newly created Connection must be saved through its containing object." );
          
          //ISA88 Transaction Exception
          messages.put( "9210" , "Invalid Batch name which is null or empty provided while trying to produce." );
          messages.put( "9211" , "Invalid Sublot name which is null or empty provided while trying to produce." );
          messages.put( "9212" , "Invalid quantity which is null or empty provided while trying to produce." );
          messages.put( "9213" , "Invalid part which is null or empty provided while trying to produce." );
          // 9214 lists production type names inside the text. They are plain words in the stored
          // message, and nothing here validates them.
          messages.put( "9214" , "Invalid production type which is not one of PRODUCED_PRODUCT,PRODUCED_COPRODUCT,PRODUCED_INTERMEDIATE,PRODUCED_BY_PRODUCT provided while trying to produce.");
          messages.put( "9215" , "Create order step output failed while trying to produce with these values:(ProcessStep:{0}, Batch:{1}, Sublot {2}, Part:{3}, quantity{4}.");
          messages.put( "9216" , "Transaction {0} is not allowed.  The materials of Sublot (name={1}) does not belong to the same PartClass enforced by the StorageUnit (name={2}).");
          
          messages.put( "9217" , "Transaction {0} is not allowed. The quantity of {1} will result in negative.");
          messages.put( "9218" , "Transaction {0} is not allowed. The ProcessStepConsumedSublotInfo must be on the same sequence with the {1} object.");
          messages.put( "9219" , "System defined Unit of Measure {0} cannot be updated, deleted or saved.");
          messages.put( "9220" , "Source Unit of Measure {0},{1} and Target Unit of Measure {2},{3} cannot have Different Type.");
          messages.put( "9221" , "Invalid Target Unit of Measure {0} for Source Unit of Measure {1}.");
          messages.put( "9222" , "System defined Unit of Measure {0} cannot be deleted.");
          messages.put( "9223" , "Transaction is not allowed.  The specified Carrier (name={0}) is not an inventory carrier.");
          // The percent sign in 9224 is an ordinary character inside the SQL string literal and is
          // stored unchanged.
          messages.put( "9224" , "Invalid Potency Unit of Measure {0} for {1}, only % or IU is valid.");
          messages.put( "9225" , "Cannot save StorageUnit (name={0}). Please check to make sure that the StorageUnit doesn't have any sublots added.");
          messages.put( "9226" , "Cannot save StorageUnit (name={0}). The Sublot Capacity ={1} and Logically Empty Quantity ={2} are not compatible.");
          messages.put( "9227" , "Cannot create UnitOfMeasure (name={0}). UoMConversion is null.");
          messages.put( "9228" , "Cannot delete Pallet {0}. This pallet contains one or more Sublot.");

          messages.put( "9300", "The specifed object {0} is of type {1}." );

      messages.put( "9301" , "Transaction {0} is not allowed.  The Sublot(name={1}) and the InventoryBatch(name={2}) must have matching part." );
      messages.put( "9302" , "Transaction {0} is not allowed.  The specified Part (key={1}, name={2}) and the InventoryBatch (name={3}, partKey={4}) are mismatched." );
      messages.put( "9303" , "Transaction {0} is not allowed.  The SublotRelation (key={1}) is not associated to the expected InventoryBatchBperation (status={2})." );
      messages.put( "9304" , "Transaction is not allowed.  A sublot container (key={0}, type={1}) can only contain one InventoryBatch." );
      messages.put( "9305" , "Transaction {0} is not allowed.  The batch (name={1}) cannot be an inventory batch." );
      messages.put( "9306" , "Transaction {0} is not allowed.  The specified InventoryBatch (name={1}) is empty." );
      messages.put( "9307" , "Transaction {0} is not allowed.  No SublotRelation with status={1} can be found for InventoryBatch (name={2} and Sublot (name={3})." );
      messages.put( "9308" , "Transaction {0} is not allowed.  No working Sublot can be found in the InventoryBatch (name={1})." );
      messages.put( "9309" , "Transaction {0} is not allowed.  The specified withdrawal Sublot (name={1}) already exists." );
      messages.put( "9310" , "The container (name={0}) doesn't contain an InventoryBatch.  Please create an InventoryBatch for this container." );
      messages.put( "9311" , "Transaction {0} is not allowed.  The InventoryBatch (name={1}, management style={2}) and Part (name={3}, mixing type={4}) are not supported." );
      messages.put( "9312" , "Transaction is not allowed.  The carrier (key={0}, type={1}) is not an inventory carrier." );
      messages.put( "9313" , "Transaction {0} is not allowed.  Only 1 receipt is allowed to be in progress from a given {1} into a given InventoryBatch (name={2})." );
      messages.put( "9314" , "Transaction {0} is not allowed.  Only 1 ship operation is allowed from an instance of an InventoryBatch (name={1}) to an instance of a Sublot (name={2})." );
      messages.put( "9315" , "Transaction {0} is not allowed.  Only 1 transfer is allowed to be in progress between any 2 inventory batches (name={1}, name={2})." );
      messages.put( "9316" , "Transaction {0} is not allowed.  The InventoryBatch (name={1}) has other inventory transaction in-process." );
      messages.put( "9317" , "Transaction {0} is not allowed.  The source and target InventoryBatch (name={1}) cannot be the same." );
      messages.put( "9318" , "Transaction {0} is not allowed.  Only 1 consumption is allowed to be in progress between an inventory batche (name={1}) and ProcessStep (name={2})." );
      messages.put( "9319" , "Transaction {0} is not allowed. Decreasing the {1} quantity (value={2}) by (value={3}) will result in negative." );
      messages.put( "9320" , "The specified  SublotRelation(name={0}) is invalid." );
      messages.put( "9321" , "No InventoryBatchItemInfo can be found in InventoryBatch{0}" );
      messages.put( "9322" , "Transaction {0} is not allowed.  Only 1 production is allowed to be in progress between ProcessStep (name={1}) and inventory batche (name={2})." );

      //NamedPath
      messages.put( "9323" , "Transaction {0} is not allowed. The specified NamedPath (name={1}) is not enabled for used. Please make sure the NamedPath and its Port and Connection are enabled.");
      //NamedPath and containers
      messages.put( "9325" , "Transaction {0} is not allowed. The specified NamedPath (name={1}) does not connect the source container (key={2}, type={3}) and the destination container (key={4}, type={5}).");
      messages.put( "9326" , "Transaction {0} is not allowed. The InventoryBatch(name={1}) has been removed from the container (key={2}, type={3}).");
      messages.put( "9327" , "Transaction {0} is not allowed. No SemanticProperty (name={1}) can be found at State (name={2}, FSM={3}).");
      messages.put( "9328" , "Transaction {0} is not allowed. The SemanticProperty (name={1}) at State (name={2}) must have an integer value."); 
      messages.put( "9329" , "Transaction {0} is not allowed. The Sublots (name={1}, name={2}) have the same relationship name={3} but use different flexible state models.");

      //Sublot Disposition
      messages.put( "9330" , "Transaction {0} is not allowed. The container (key={1}) contains InventoryBatch.");
      messages.put( "9331" , "Transaction {0} is not allowed. The Sublot (name={1}) is managed by an InventoryBatch (key={2}).");
      messages.put( "9332" , "Transaction {0} is not allowed. The sublot container (name={1}, sublotAccessType={2}) is not supported.");
      messages.put( "9333" , "The InventoryBatch (name={0}) has an invalid management style={1}.");
      messages.put( "9334" , "Transaction {0} is not allowed. The system requires that all FlexibleStateModel on this Batch (name={1}) must have at least one State containing the SemanticProperty (name={2}).");
      
      //Part/Container rules
      messages.put( "9335" , "Transaction {0} is not allowed.  The container (type={1}, name={2}) does not belong to the same container class enforced by the Part (name={3}).");
      
      messages.put( "9336" , "Transaction {0} is not allowed. The system requires that all FlexibleStateModel on this InventoryBatch (name={1}) must have at least one State containing the SemanticProperty (name={2}).");

      //transform
      messages.put( "9337" , "Transaction {0} is not allowed.  The InventoryBatch (name={1}) has transform transaction in-process." );
          
      // STAHardCodeConstraints
      messages.put( "9338" , "Can not save the {0}. Because the {1} arc has duplicate reason code." );

      //DProductionQueue
      messages.put("10101" , "Please save the order item firstly or the order item already has a ProcessBillOfMaterials." );
      messages.put("10100","Cannot assign WorkCenter keys to ProductionQueue with resource type=ProductionLine." );
      messages.put("10102","Cannot assign ProductionLine keys to ProductionQueue with resource type=WorkCenter." );
      messages.put("10103","The DProductionQueue name={0} has an invalid resource type={1}." );
      messages.put("10104","Transaction {0} is not allowed.  The specified Queue (name={1}) does not exist on Route (name={2}).");
      messages.put("10105","Transaction {0} is not allowed while the object (name={1}) is on a route (name={2}) with resource type=WorkCenter.");
      messages.put("10106","Transaction {0} is not allowed while object is on a route with resource type=WorkCenter. Use transaction completeAtStepAtResource instead.");
      messages.put("10107","Transaction {0} is not allowed while object is on a route with resource type=WorkCenter. Use transaction startAtStepAtResource instead.");
      messages.put("10108","Transaction {0} is not allowed. The tracked object {1} is on a Route (key={2}) that is different than the specified Route (key={3}).");
      messages.put("10109","Equipment {0} is not attached to route step {1}.");
      messages.put("10110","Transaction {0} is not allowed. The specified resource type {1} is invalid.");
      messages.put("10111","Transaction {0} is not allowed. The tracked object {1} is not on the specified route {2}.");
      messages.put("10112","Transaction {0} is not allowed on the Route {1} with resource type=WorkCenter.");
      // 10113 is the last numbered id in its range; the generic 9999 entry below closes the map,
      // and because the map is unordered its position changes nothing.
      messages.put("10113","{0} {1} must be started and completed at the same equipment. Start equipment = {2}, Complete equipment = {3}." );
        
        //generic
      messages.put("9999", "Application Error: {0}");
      
      // All three start at -1 and are overwritten on the next lines. getSiteNum can still return
      // -1 when SITE_INFO is unreadable or empty, and that -1 then becomes the site_num of every
      // row inserted later. getCurrentPid throws instead when it finds no row.
      long messagePackKey = -1;
      int siteNum = -1;
      int pid = -1;
        
      // The site number is read before any key is fetched because the pack, locale pack, id and
      // text inserts all take it as their site_num value.
      siteNum = getSiteNum(dbc);
      // The pid goes into dm_insert_id and dm_update_id of each row inserted in this run, so it
      // must be known before the first insert.
      pid = getCurrentPid( dbc );
      
      // Finds the existing pack by its fixed name or creates one. Either way, the returned key
      // ties all later locale pack, id and text rows to that pack. Creating a pack also draws a
      // sequence value and needs an admin user.
      messagePackKey = fetchOrCreateMessagePack( dbc, siteNum, pid );
        
      // Must follow the message pack step because the locale pack is looked up and created by that
      // pack's key. It resolves the en/US locale first and throws if that locale is missing; a
      // message pack just created on the line above stays in place in that case.
      long localePackKey = fetchOrCreateLocalePack( dbc, messagePackKey, siteNum, pid );
      
      // Both deletes run before any insert, so a rerun does not collide with or duplicate rows
      // from an earlier run. deleteMessageIds clears every MESSAGE_ID row of the pack, including
      // ids no longer in the map. When both deletes succeed, ids dropped from the map do not
      // remain afterwards.
      deleteMessageIds( dbc, messagePackKey, siteNum, pid );
      // Uses the locale pack key rather than the message pack key, so texts in other locale packs
      // under the same message pack are left as they are.
      deleteMessages( dbc, localePackKey, siteNum, pid );
      
      // Walks the map's ids in HashMap order, which is unspecified. For each id, the MESSAGE_ID
      // row is written first and then its LOCALE_MESSAGE row. An exception from either insert ends
      // the loop, and the ids not yet reached get no rows.
      Iterator iterator = messages.keySet().iterator();
      while( iterator.hasNext() ) {
          // The raw map returns Object, so both the id and the text are cast back to String before
          // toDBString quotes them.
          String msgId = (String)iterator.next();
          String msgText = (String)messages.get(msgId);

          // Written before the text row of the same id, so the id row exists by the time its
          // LOCALE_MESSAGE row, which repeats the id and the message pack key, is inserted.
          insertMessageId( dbc, messagePackKey, siteNum, pid, msgId );
          // Passes both keys. The locale pack key ties the text to en/US, and the message pack key
          // repeats the pack link carried by the id row.
          insertMessageText( dbc, messagePackKey, localePackKey, siteNum, pid, msgId, msgText );
      }
    }
    
    
    
    //==============================================================================================
    // Private methods
    //==============================================================================================
    
    
    private static void deleteMessageIds( DBConnectionAdmin dbc, long messagePackKey, int siteNum, int pid ) throws Exception {
        // Removes every MESSAGE_ID row whose message_pack_key equals the given key, whatever its
        // site or id. The key is appended as a plain number: key 5012 gives delete from MESSAGE_ID
        // where message_pack_key = 5012.
        StringBuilder stmnt;
        stmnt = new StringBuilder();
        stmnt.append( "delete from MESSAGE_ID" );
        stmnt.append( " where " );
        stmnt.append( "message_pack_key" ).append(" = ").append( Long.toString( messagePackKey ) );
        
        try {
            // Only SQLException is caught around this call; any other exception from execute still
            // reaches the loader and stops the run.
            dbc.execute( stmnt.toString() );
        }
        catch( SQLException ex ) {
            //An exception when no rows are deleted is ignored.
        }
    }
    
    
    /**
     * Clears every LOCALE_MESSAGE row of one locale pack: for key 7001 the statement is delete
     * from LOCALE_MESSAGE where locale_pack_key = 7001. It has to run after
     * fetchOrCreateLocalePack, because only that step yields the key. Rows of other locale packs
     * under the same message pack are not matched.
     */
    private static void deleteMessages( DBConnectionAdmin dbc, long localePackKey, int siteNum, int pid ) throws Exception {
        StringBuilder stmnt;
        stmnt = new StringBuilder();
        stmnt.append( "delete from LOCALE_MESSAGE" );
        stmnt.append( " where " );
        stmnt.append( "locale_pack_key" ).append(" = ").append( Long.toString( localePackKey ) );
        
        try {
            // As in deleteMessageIds, an SQLException from execute is dropped and the loader moves
            // on to the inserts; other exception types propagate.
            dbc.execute( stmnt.toString() );
        }
        catch( SQLException ex ) {
            //An exception when no rows are deleted is ignored.
        }
    }
    
    
    /**
     * Adds one MESSAGE_ID row that links an id to the pack. Numbers are appended as plain literals
     * and the id goes through toDBString. For pack 5012, site 1, pid 3 and id 0052 the statement
     * ends in values (5012, 1, '0052', 3, 3, 'system message pack' ) on vendors other than SQL
     * Server, and SQL Server gets N'0052' in place of '0052'.
     */
    private static void insertMessageId( DBConnectionAdmin dbc, long messagePackKey, int siteNum, int pid, String msgId ) throws Exception {
        StringBuilder stmnt = new StringBuilder();
        stmnt.append( "insert into MESSAGE_ID ( ");
        stmnt.append( "message_pack_key, ");
        stmnt.append( "site_num, ");
        stmnt.append( "message_id, ");
        stmnt.append( "dm_insert_id, ");
        stmnt.append( "dm_update_id, ");
        stmnt.append( "trx_id ) values (");
        stmnt.append( Long.toString( messagePackKey ) ).append( ", ");
        stmnt.append( Integer.toString( siteNum ) ).append( ", ");
        stmnt.append( toDBString( dbc, msgId ) ).append( ", ");
        // The pid is written twice, as dm_insert_id and as dm_update_id, so a fresh row shows the
        // same process in both columns.
        stmnt.append( Integer.toString( pid ) ).append( ", ");
        stmnt.append( Integer.toString( pid ) ).append( ", '");
        stmnt.append( TRX_ID ).append("' )");

        dbc.execute( stmnt.toString() );
    }
    
    
    /**
     * Adds the localized text row for one id. The appended values follow the column list:
     * locale_pack_key, site_num, message_id, message, message_pack_key, dm_insert_id,
     * dm_update_id, trx_id. The id and the text pass through toDBString, while the keys, the site
     * and the pid are plain numbers. A text such as Lot's appears as 'Lot''s' in the statement.
     */
    private static void insertMessageText( DBConnectionAdmin dbc, long messagePackKey, long localePackKey, int siteNum, int pid, String msgId, String msgText ) throws Exception {
        StringBuilder stmnt = new StringBuilder();
        stmnt.append( "insert into LOCALE_MESSAGE ( ");
        stmnt.append( "locale_pack_key, ");
        stmnt.append( "site_num, ");
        stmnt.append( "message_id, ");
        stmnt.append( "message, ");
        stmnt.append( "message_pack_key, ");
        stmnt.append( "dm_insert_id, ");
        stmnt.append( "dm_update_id, ");
        stmnt.append( "trx_id ) values (");
        stmnt.append( Long.toString( localePackKey ) ).append( ", ");
        stmnt.append( Integer.toString( siteNum ) ).append( ", ");
        stmnt.append( toDBString(dbc, msgId) ).append( ", ");
        // The text is quoted only by doubling its apostrophes. Other characters, including braces,
        // percent signs and double quotes, reach the statement unchanged.
        stmnt.append( toDBString(dbc, msgText) ).append( ", ");
        stmnt.append( Long.toString( messagePackKey ) ).append( ", ");
        stmnt.append( Integer.toString( pid ) ).append( ", ");
        stmnt.append( Integer.toString( pid ) ).append( ", '");
        stmnt.append( TRX_ID ).append("' )");

        dbc.execute( stmnt.toString() );
    }
    
    
    /**
     * Looks the pack up only by the fixed name PlantOperationsErrorMessage, regardless of site,
     * and returns the key from the first row. If no row comes back, it inserts a new pack and
     * returns the freshly drawn key. createMessagePack writes the same literal name, which lets a
     * later run find the pack again.
     */
    private static long fetchOrCreateMessagePack( DBConnectionAdmin dbc, int siteNum, int pid ) throws Exception {
        long rval = -1;
        StringBuilder stmnt = new StringBuilder();
        stmnt.append( "select message_pack_key from MESSAGE_PACK where message_pack_name = 'PlantOperationsErrorMessage'" );
        
        ResultSet rs = dbc.executeQuery( stmnt.toString() );

        // Only the first row is read, so if several packs carried this name, the database's first
        // returned row decides the key.
        if( rs.next() ) {
            rval = rs.getLong( 1 );
        }
        else {
            rval = createMessagePack( dbc, siteNum, pid );
        }
        
        return rval;
    }
    
    
    /**
     * Resolves the LOCALE row for en/US with system_defined = 1 and returns its key. A lookup that
     * finds no row leaves rval at -1, and that is turned into an exception, so no locale pack is
     * built on key -1.
     */
    private static long getLocaleKey( DBConnectionAdmin dbc ) throws Exception {
        StringBuffer query = new StringBuffer( "select locale_key from LOCALE where iso_language_code = '" );
        query.append( LOCALE_LANGUAGE ).append( "' and iso_country_code = '" );
        query.append( LOCALE_COUNTRY ).append( "' and system_defined = 1" );
        long rval = -1;
        ResultSet  rs = dbc.executeQuery( query.toString() );
        
        // Only the first matching row counts; any further en/US system locale row is ignored.
        if( rs.next() ) {
            rval = rs.getLong( 1 );
        }
        // Closed before the -1 check, so the result set is released even when the method goes on
        // to throw.
        DBExecute.closeResultSet( rs );
        
        if( rval == -1 ) {
            throw new Exception( "Unable to lookup Locale for " + LOCALE_LANGUAGE + "/" + LOCALE_COUNTRY );
        }
        return rval;
    }
    
    
    /**
     * Returns the locale pack that ties the given message pack to the en/US locale and creates it
     * when missing. The locale key is resolved first, so a missing locale aborts before the
     * lookup. The lookup matches both columns: pack 5012 and locale 40 give select locale_pack_key
     * from LOCALE_PACK where message_pack_key = 5012 and locale_key = 40.
     */
    private static long fetchOrCreateLocalePack( DBConnectionAdmin dbc, long messagePackKey, int siteNum, int pid ) throws Exception {
        long rval = -1;
        long localeKey = getLocaleKey( dbc );
        
        String stmnt = "select locale_pack_key from LOCALE_PACK where message_pack_key = " +
            Long.toString( messagePackKey ) + " and locale_key = " + Long.toString( localeKey );
        
        ResultSet rs = dbc.executeQuery( stmnt );

        if( rs.next() ) {
            rval = rs.getLong( 1 );
        }
        else {
            // The new locale pack is created with the locale key just resolved, so the created row
            // matches what this same query looks for on the next run.
            rval = createLocalePack( dbc, messagePackKey, siteNum, pid, localeKey );
        }
        return rval;        
    }
    
    
    
    /**
     * Inserts the PlantOperationsErrorMessage pack and returns its new key. The key is drawn from
     * the sequence before the admin lookup, so the sequence has already been incremented if no
     * admin user is found. Both the creator and the last modifier are set to the smallest user_key
     * among users in a group whose privilege column equals 4.
     */
    private static long createMessagePack( DBConnectionAdmin dbc, int siteNum, int pid ) throws Exception {
        long messagePackKey = -1;
        messagePackKey = getBuildtimeKey( dbc );
        long userKey = -1;
        
        // Joins users to their groups through SYS_USER_GROUP_LIST and keeps only groups with
        // privilege 4. Taking min picks one fixed user when several qualify.
        String stmnt = "select min( SYS_USER.user_key ) from SYS_USER, SYS_USER_GROUP, SYS_USER_GROUP_LIST" +
            " where SYS_USER.user_key = SYS_USER_GROUP_LIST.user_key and SYS_USER_GROUP.group_key = SYS_USER_GROUP_LIST.group_key" +
            " and SYS_USER_GROUP.privilege = 4";
        
        ResultSet rs = dbc.executeQuery( stmnt );

        if( rs.next() ) {
            userKey = rs.getLong( 1 );
            rs.close();
        }
        else {
            // Reached only when the query returns no row at all; main prints this message text if
            // the error gets that far.
            throw new Exception( "Unable to retrieve an admin user key." );
        }
        
        
        // Fetched once and used for both creation_time and last_modified_time, so both columns are
        // set by the same SQL expression. It throws for any vendor other than the three handled,
        // before anything is inserted.
        String currentTimeFunc = getCurrentTimeFunc( dbc );
        
        StringBuilder ins = new StringBuilder();
        ins.append( "insert into MESSAGE_PACK ( ");
        ins.append( "message_pack_key, ");
        ins.append( "site_num, ");
        ins.append( "message_pack_name, ");
        ins.append( "creator_key, ");
        ins.append( "creation_time, ");
        ins.append( "last_modifier_key, ");
        ins.append( "last_modified_time, ");
        ins.append( "dm_insert_id, ");
        ins.append( "dm_update_id, ");
        ins.append( "trx_id, ");
        ins.append( "system_defined ) values (" );
        // The values follow the column list. On SQL Server, with key 5012, site 1, user 2 and pid
        // 3, this yields values (5012, 1, 'PlantOperationsErrorMessage', 2, getdate(), 2,
        // getdate(), 3, 3, 'system message pack', 1 ). The pack name is quoted with a plain
        // apostrophe, not N', and the time expression is unquoted so the database evaluates it.
        ins.append( Long.toString( messagePackKey ) ).append( ", ");
        ins.append( Integer.toString( siteNum ) ).append( ", '");
        ins.append( "PlantOperationsErrorMessage" ).append( "', ");
        ins.append( Long.toString( userKey ) ).append( ", ");
        ins.append( currentTimeFunc ).append( ", ");
        ins.append( Long.toString( userKey ) ).append( ", ");
        ins.append( currentTimeFunc ).append( ", ");
        ins.append( Integer.toString( pid ) ).append( ", ");
        ins.append( Integer.toString( pid ) ).append( ", '");
        ins.append( TRX_ID ).append("', 1 )");

        dbc.execute( ins.toString() );
        
        return messagePackKey;
    }

    
    /**
     * Inserts a system defined LOCALE_PACK row for the given message pack and locale and returns
     * the new key, drawn from the same sequence as message packs. font_size is written as the
     * fixed literal 10 and system_defined as 1. With locale pack key 5013, site 1, pack 5012, pid
     * 3 and locale 40, the values read (5013, 1, 5012, 10, 3, 3, 'system message pack', 1, 40 ).
     */
    private static long createLocalePack( DBConnectionAdmin dbc, long messagePackKey, int siteNum, int pid, long localeKey ) throws Exception {
        long localePackKey = -1;
        // Shares getBuildtimeKey with createMessagePack. When both run in one call, the locale
        // pack gets the value right after the message pack's, for example 5012 then 5013, provided
        // nothing else draws from the sequence in between.
        localePackKey = getBuildtimeKey( dbc );
        
        StringBuilder ins = new StringBuilder();
        ins.append( "insert into LOCALE_PACK ( ");
        ins.append( "locale_pack_key, ");
        ins.append( "site_num, ");
        ins.append( "message_pack_key, ");
        ins.append( "font_size, ");
        ins.append( "dm_insert_id, ");
        ins.append( "dm_update_id, ");
        ins.append( "trx_id, ");
        ins.append( "system_defined, ");
        ins.append( "locale_key ) values (" );
        ins.append( Long.toString( localePackKey ) ).append( ", ");
        ins.append( Integer.toString( siteNum ) ).append( ", ");
        ins.append( Long.toString( messagePackKey ) ).append( ", 10, ");
        ins.append( Integer.toString( pid ) ).append( ", ");
        ins.append( Integer.toString( pid ) ).append( ", '");
        ins.append( TRX_ID ).append("', 1, ");
        ins.append( Long.toString( localeKey ) ).append( " )");
        
        dbc.execute( ins.toString() );
        
        return localePackKey;
    }
    
   
    /**
     * Draws the next key from the MES_SEQUENCE row with seq_num_id = 1 by incrementing
     * sequence_number and then reading it back, so it returns the new value: a stored 5011 becomes
     * 5012, and 5012 is returned. The update comes first, so the number returned is past any value
     * this row held before the call.
     */
    private static long getBuildtimeKey( DBConnectionAdmin dbc ) throws Exception {
        long rval = -1;
        String stmnt = "update MES_SEQUENCE set sequence_number = sequence_number + 1 where seq_num_id = 1";
        // If no row has seq_num_id = 1, this update changes nothing and raises no error here; the
        // select below is what notices the missing row and leads to the exception.
        dbc.execute( stmnt );
                    
        stmnt = "select sequence_number from MES_SEQUENCE where seq_num_id = 1";
        
        ResultSet rs = dbc.executeQuery( stmnt );

        if( rs.next() ) {
            rval = rs.getLong( 1 );
            rs.close();
        }
        else {
            throw new Exception( "Unable to get buildtime sequence number." );
        }
        return rval;
    }
    
    
    /**
     * Reads pid from the first row of DM_CURRENT_PID and throws when the table is empty, since
     * every insert needs a pid for dm_insert_id and dm_update_id. Unlike getSiteNum, it has no -1
     * fallback.
     */
    private static int getCurrentPid( DBConnectionAdmin dbc ) throws Exception {
        int rval = -1;
        
        String stmnt = "select pid from DM_CURRENT_PID";
        
        ResultSet rs = dbc.executeQuery( stmnt );

        if( rs.next() ) {
            rval = rs.getInt( 1 );
            rs.close();
        }
        else {
            throw new Exception( "Unable to get current PID." );
        }
        return rval;
    }
    
    
    /**
     * Returns site_num from the first SITE_INFO row, or -1 when the table has no row or the query
     * raises an SQLException, which is swallowed. A missing row does not make it throw, so a run
     * against a database without site info proceeds and writes -1 as site_num.
     */
    private static int getSiteNum( DBConnectionAdmin dbc ) throws Exception {
        int rval = -1;
        
        try {
            String stmnt = "select site_num from SITE_INFO";
            ResultSet rs = dbc.executeQuery( stmnt );
        
            if( rs.next() ) {
                rval = rs.getInt( 1 );
            }
            // Reached only when executeQuery succeeds; the result set is closed whether or not a
            // row was found.
            rs.close();
        }
        catch( SQLException ex ) {
            //swallow
        }

        return rval;
    }

    
    // Vendor codes: 10 = Oracle, 11 = SQL Server, 12 = DB2
    private static String getCurrentTimeFunc( DBConnectionAdmin dbc ) throws Exception {
        // Maps the connection's vendor code to that database's SQL expression for the current date
        // and time. The result is text meant to be pasted unquoted into a statement, and an
        // unknown vendor throws, so createMessagePack cannot build its insert for one.
        String rval;
        
        // The vendor code comes from the same DBURL that toDBString checks, so both helpers judge
        // the vendor the same way for one connection.
        switch( dbc.getDbUrl().getVendorCode() ) {
            case DBTypes.SERVER_TYPE_ORACLE:
                rval = "SYSDATE";
                break;
            case DBTypes.SERVER_TYPE_MSSQL:
                rval = "getdate()";
                break;
            case DBTypes.SERVER_TYPE_DB2:
                rval = "CURRENT TIMESTAMP";
                break;
            default :
                // A connection whose DBURL reports any other vendor code stops here. toDBString,
                // by contrast, accepts any vendor and uses plain quotes for all but SQL Server.
                throw new Exception( "Unknown DB Vendor type." );
        }
        return rval;
    }
    
    
    /**
     * Turns a Java string into a single-quoted SQL literal. It doubles every apostrophe with an
     * Apache regexp RE replace-all, then wraps the result in quotes, with an N prefix on SQL
     * Server. Tracing Lot's: the substitution gives Lot''s, so SQL Server gets N'Lot''s' and other
     * vendors get 'Lot''s'. No character other than the apostrophe is rewritten.
     */
    private static String toDBString( DBConnectionAdmin dbc, String s ) throws Exception {
        String head;

        // SQL Server needs a national string literal
        if( dbc.getDbUrl().getVendorCode() == DBTypes.SERVER_TYPE_MSSQL ) {
            // The N prefix makes a national character literal, so SQL Server keeps non-ASCII
            // characters in the text as Unicode.
            head = "N'";
        }
        else {
            // Every vendor other than SQL Server, including one getCurrentTimeFunc would reject,
            // gets a plain single quote here.
            head = "'";
        }
        // The pattern is a lone apostrophe, which has no special meaning in a regular expression,
        // so it matches each apostrophe literally.
        RE re = new RE( "'" );
        // REPLACE_ALL replaces every match rather than only the first, so a text with three
        // apostrophes leaves with six.
        s = re.subst( s, "''", RE.REPLACE_ALL );
        
        return head + s + "'";
    }
    
    
    
    
    /**
     * Standalone entry point. It builds a DBURL from a fixed descriptor and port, opens an admin
     * connection through DBConnectionFactory and runs the loader on it. Command-line arguments are
     * not read.
     */
    public static void main( String[] args ) {
        try {
            DBURL dbUrl = new DBURL( "sql:type4:localhost:prod:sa:PASSWORD", 1433 );
            DBConnectionAdmin  dbc = DBConnectionFactory.openAdminConnection( 1, dbUrl );

            loadPlantOpsErrorMessagePack( dbc );
        }
        catch( Exception e ) {
            // Exceptions from opening the connection or from the loader, such as Unable to get
            // current PID or the missing en/US locale, surface only as their message text on
            // standard output. There is no stack trace, and the method then returns normally.
            System.out.println( e.getMessage() );
        }
    }
    
}
