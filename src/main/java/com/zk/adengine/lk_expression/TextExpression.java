/*
 * Computes a display string from a small text syntax and pushes it to a listener each time it is
 * recomputed. The constructor classifies the text into a type code, builds any child
 * TextExpressions or numeric Expressions it needs, then evaluates once; evaluate dispatches on
 * that code. Children report back through innerListener and variable changes arrive through the
 * VariableHolder callbacks, so a change re-evaluates the affected nodes upward to the outer
 * listener.
 */
package com.zk.adengine.lk_expression;

import com.zk.adengine.lk_sdk.AdEngineConfig;
import com.zk.adengine.lk_variable.VariableHolder;

import java.util.ArrayList;

public class TextExpression implements VariableHolder, Expression.ExpressionListener {
    
    public interface ValueListener {
        public void onValue(final String value);
    }

    private AdEngineConfig context;
    private ValueListener listener;
    private String value;

    // ifelse conditions and their results
    private ArrayList<Expression> operands;
    /**
     * Holds one result per operand plus a final fallback: a String for a quoted literal, a
     * TextExpression otherwise.
     */
    private ArrayList<Object> nodes;
    
    private Expression expression;
    
    
    private ArrayList<TextExpression> si;
    
    
    
    private String text;
    private boolean initialized;
    /**
     * 0 is a variable lookup, 1 static text, 2 ifelse, 3 an integer-truncated numeric expression,
     * 4 a concatenation.
     */
    private int type;
    
    
    
    /**
     * Given to child TextExpressions so that a change in a child re-evaluates this parent.
     */
    private ValueListener innerListener = new ValueListener() {
        @Override
        public void onValue(String value) {
            refresh(TextExpression.this);
        }
    };
    
    public TextExpression(AdEngineConfig context, final String text, ValueListener listener) {
        this.context = context;
        this.text = text;
        this.listener = listener;
        
        if (text.isEmpty()) {
            value = "";
        } else {
            final char start = text.charAt(0); 
            if (text.startsWith("ifelse")) {
                int lb = text.indexOf('(');
                String method = text.substring(0, lb);
                // The body is everything between the first '(' and the last character, which is
                // dropped as the closing parenthesis.
                String body = text.substring(lb + 1, text.length() - 1);
                ArrayList<String> statements = Expression.splitArguments(body); 
                if (method.equals("ifelse")) {
                    type = 2;
                    
                    operands = new ArrayList<>();
                    nodes = new ArrayList<>();
                    
                    // Statements alternate condition and result with the fallback last; for
                    // "ifelse(a,'x',b,'y','z')" j is 4, so i takes 0 and 2, and 'z' is added after
                    // the loop.
                    for (int i = 0, j = statements.size() - 1; i < j; i += 2) {
                        operands.add(new Expression(context, null, statements.get(i), 0, 
                                this, false));
                        
                        String value = statements.get(i + 1);
                        // A result containing a quote is taken as a literal and loses its first
                        // and last characters.
                        if (value.contains("'")) {
                            nodes.add(value.substring(1, value.length() - 1));
                        } else {
                            nodes.add(new TextExpression(context, value, innerListener));
                        }
                    }
                    
                    String value = statements.get(statements.size() - 1);
                    if (value.contains("'")) {
                        nodes.add(value.substring(1, value.length() - 1));
                    } else {
                        nodes.add(new TextExpression(context, value, innerListener));
                    }
                }
                
            } else if (text.contains("+")) {
                type = 4;
                // The '+' check runs before the quote check, so each side of a '+' becomes its own
                // child expression.
                si = splitParts(text.replace("+", "~"));
            } else if (start == '\'') {
                type = 1;
                value = text.substring(1, text.length() - 1);
            } else if (start == '#' || start == '@') {
                // starts with a variable
                type = 0;
                // The leading marker is dropped so that registration and later lookups use the
                // bare variable name.
                this.text = text.substring(1);
                context.addVariableHolder(this.text, this);
            } else {
                if (text.contains("#")) {
                    type = 3;
                    expression = new Expression(context, null, text, 0, this, false);
                } else {
                    type = 1;
                    value = text;
                }
            }
        }
        
        // Set only now so that evaluations triggered while children are still being built are
        // ignored until this object is complete.
        initialized = true;
        evaluate();
    }
    

    private ArrayList<TextExpression> splitParts(final String text) {
        ArrayList<TextExpression> nodes = new ArrayList<>();
        String[] parts = text.split("~");
        final int l = parts.length;
        for (int i = 0; i < l; i++) {
            String part = parts[i].trim();
            if (!part.startsWith("'")) {
                part = part.replace(" ", "");
            }
            nodes.add(new TextExpression(context, part, innerListener));
        }
        return nodes;
        
    }


    public static void refresh(TextExpression textExpression) {
        textExpression.evaluate();
    }


    private void evaluate() {
        if (!initialized) return;
        
        switch (type) {
        case 0: value = context.variables.getValue(text); break;
        case 1: /* static text */ break;
        case 2: evaluateIfElse(); break;
        case 3: 
            
            // The float result is truncated toward zero, so 3.7 becomes "3" and -2.5 becomes "-2".
            value = ("" + (int) expression.evaluate());
            break;
        case 4:
            value = "";
            
            for (TextExpression node: si) {
                value = value + node.getValue();
            }
            break;
        default: break;
        }
        
        if (value == null) {
            value = "";
        }
        
        // The listener is called on every evaluation, even when the value has not changed.
        if (listener != null) {
            listener.onValue(value);
        }
    }


    private void evaluateIfElse() {
        
        // nodes holds one entry more than operands, so nodes.get(l) is the fallback.
        int l = operands.size();
        
        Object node = nodes.get(l);
        value = (node instanceof String) 
                ? ((String) node) 
                : ((TextExpression) node).getValue();
        
        for (int i = 0; i < l; i++) {
            // The first nonzero condition wins, and later conditions are not evaluated.
            if (operands.get(i).evaluate() != 0) {
                node = nodes.get(i);
                value = (node instanceof String) 
                        ? ((String) node) 
                        : ((TextExpression) node).getValue();
                
                break;
            }
            
        }
    }


    @Override
    public void onVariableSet(String name, String value) {
        evaluate();
    }


    @Override
    public void onVariableChanged(String name, float value) {
        evaluate();
    }


    public String getValue() {
        return value == null ? "" : value;
    }
}
