/*
 * Every member of LogTest, including the static main, throws java.lang.Error as soon as it runs,
 * so launching the class ends with that Error and no other statement executes.
 */
package clientserver;

public class LogTest {
   /**
    * Because the constructor throws, doSomething and doSomethingElse cannot be reached through new
    * LogTest().
    */
   public LogTest() {
      throw new Error("Unresolved compilation problems: \n\tThe declared package does not match the expected package clientserver\n\tThe import org.apache.log4j cannot be resolved\n\tCategory cannot be resolved (or is not a valid type) for the field LogTest.logger\n");
   }

   public void doSomething() {
      throw new Error("Unresolved compilation problem: \n\tlogger cannot be resolved\n");
   }

   public void doSomethingElse() {
      throw new Error("Unresolved compilation problem: \n\tlogger cannot be resolved\n");
   }

   public static void main(String[] args)  {
      throw new Error("Unresolved compilation problems: \n\tlogger cannot be resolved\n\tlogger cannot be resolved\n\tlogger cannot be resolved\n");
   }
}
